/*
 * Holds one ringtone's API fields, read-only, together with the state that the lists and the
 * detail screen change on it: its row kind, the player flags and the local file path.
 */
package com.ixdera.model;

/**
 * A ringtone as the content API sends it, plus the row state the lists keep: its view type
 * (1 ringtone, 2 slides, 4 ad, 5 featured categories), the player flags and, once downloaded,
 * the path of its file.
 */
public class BackgroundItem {
    private Integer id;
    private String title;
    private String description;
    private String size;
    private String duration;
    private Integer downloads;
    private String created;
    private String tags;
    private String type;
    private String extension;
    private String ringtone;
    private String user;
    private Integer userid;
    private String userimage;
    private Boolean trusted;

    /**
     * Defaults to 1, a ringtone row, unless setViewType picks another kind.
     */
    private int viewType = 1;
    /**
     * playing, loading and selected start false. The adapter's tap handler and player callback set
     * them to pick each row's button label and card colour.
     */
    private boolean playing;
    private boolean loading;
    private boolean selected;
    /**
     * Set by the detail screen after a successful download and saved with the item in the
     * downloads store; the adapter's downloads mode plays from this path.
     */
    private String filePath;

    public Integer getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getSize() { return size; }
    public String getDuration() { return duration; }
    public Integer getDownloads() { return downloads; }
    public String getCreated() { return created; }
    public String getTags() { return tags; }
    public String getType() { return type; }
    public String getExtension() { return extension; }
    public String getRingtone() { return ringtone; }
    public String getUser() { return user; }
    public Integer getUserid() { return userid; }
    public String getUserimage() { return userimage; }
    public Boolean getTrusted() { return trusted; }

    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean playing) { this.playing = playing; }
    public boolean isLoading() { return loading; }
    public void setLoading(boolean loading) { this.loading = loading; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}
