package com.belvimex.belvimex.model;

/**
 * Immutable once built; videoId and duration are stored but have no getter here.
 */
public class VideoInfo {

    private String videoId;
    private String title;
    private String author;
    private String duration;
    private String url;


    /**
     * Values are kept as given; duration is a string, not parsed into seconds.
     */
    public VideoInfo(String videoId, String title, String author, String duration, String url) {
        this.videoId = videoId;
        this.title = title;
        this.author = author;
        this.duration = duration;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }
    public String getAuthor() {
        return author;
    }
    public String getUrl(){
        return url;
    }
}
