/*
 * Holds one category for the category lists: its id, title and image, plus a row kind and a
 * selected flag that screens set.
 */
package com.ixdera.model;

/**
 * A category of ringtones; viewType picks its row kind in the category lists (1 card, 2 tag row).
 */
public class Category {
    private Integer id;
    private String title;
    private String image;
    /**
     * Defaults to 1, the card row.
     */
    private int viewType = 1;
    private boolean selected;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
