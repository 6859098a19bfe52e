/*
 * Holds one uploader's id, name, image, label and trusted mark, all exposed read-only.
 */
package com.ixdera.model;

public class User {
    private Integer id;
    private String name;
    private String image;
    private String label;
    private boolean trusted;

    public Integer getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getLabel() { return label; }
    public boolean isTrusted() { return trusted; }
}
