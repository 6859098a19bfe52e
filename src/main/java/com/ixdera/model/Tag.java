/*
 * Holds one tag as an id and a name, exposed read-only.
 */
package com.ixdera.model;

public class Tag {
    private Integer id;
    private String name;

    public Integer getId() { return id; }
    public String getName() { return name; }
}
