package com.belvimex.belvimex.model;

/**
 * Immutable once built; formatId and format are stored but have no getter here.
 */
public class VideoInfo {

    private String formatId;
    private String formatNote;
    private String extension;
    private String format;
    private String url;


    /**
     * Values are kept as given in the downloader server's format list.
     */
    public VideoInfo(String formatId, String formatNote, String extension, String format, String url) {
        this.formatId = formatId;
        this.formatNote = formatNote;
        this.extension = extension;
        this.format = format;
        this.url = url;
    }

    public String getFormatNote() {
        return formatNote;
    }
    public String getExtension() {
        return extension;
    }
    public String getUrl(){
        return url;
    }
}
