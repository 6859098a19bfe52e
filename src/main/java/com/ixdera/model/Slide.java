/*
 * Holds one home slide: an id, a title and an image, plus, depending on type, a URL, a category or
 * a full ringtone item to open.
 */
package com.ixdera.model;

/**
 * A home slide. Its title comes Base64-encoded; type "1" opens its category, "2" its URL and "3"
 * its ringtone.
 */
public class Slide {
    private Integer id;
    private String title;
    private String type;
    private String image;
    private String url;
    private Category category;
    private BackgroundItem ringtone;

    public Integer getId() { return id; }
    public String getTitle() { return title; }
    public String getType() { return type; }
    public String getImage() { return image; }
    public String getUrl() { return url; }
    public Category getCategory() { return category; }
    public BackgroundItem getRingtone() { return ringtone; }
}
