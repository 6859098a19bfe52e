package com.ixdera.model;

/**
 * Data class to hold information about a track
 */
public class TrackInfo {
    /**
     * Constructor, populates the track info structure.
     * @param title : song title
     * @param artist : song artist
     * @param album : song source album
     * @param genre : song genre
     * @param filePath : path to the song
     */
    public TrackInfo(final String id, final String title, final String artist, final String album, final String year, final String genre, final String filePath, final String duration) {
        // All eight parameters are Strings, so callers must keep this exact order; swapped
        // arguments still compile.
        this.title = title;
        // url is filled from the id argument.
        this.url = id;
        this.artist = artist;
        this.album = album;
        this.genre = genre;
        this.filePath = filePath;
        this.duration = duration;
    }

    // Public class vars
    public String title;
    public String url;
    public String artist;
    public String album;
    public String genre;
    public String filePath;
    public String duration;
}
