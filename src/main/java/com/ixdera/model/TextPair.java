package com.ixdera.model;

/**
 * Data class to hold a pair of text objects.
 */
public class TextPair {
    /**
     * constructor
     */
    public TextPair (final String f, final String s) {
        // Plain mutable holder; both public fields can be reassigned later.
        this.first = f;
        this.second = s;
    }

    public String first;
    public String second;
}
