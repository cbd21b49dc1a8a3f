/*
 * Carries one search hit's fields. It is Serializable so it can travel in an Intent extra; the
 * tests read it back as "resultItem" from the intent that opens the player. Only five fields have
 * getters: video id, title, description, publish time and channel title. The rest are stored but
 * not read here.
 */
package com.belvimex.belvimex.model;

import java.io.Serializable;

/**
 * One search result; passed to the player screen as the "resultItem" extra.
 */
public class SearchResultItem implements Serializable {
    private String kind;
    private String etag;
    private String idKind;
    private String videoId;
    private String publishedAt;
    private String channelId;
    private String title;
    private String description;
    private String thumbnailDefault;
    private String thumbnailMedium;
    private String thumbnailHigh;
    private String channelTitle;

    /**
     * All twelve parameters are Strings, so a swapped argument still compiles and silently
     * misplaces a value. In PlayerTest, for example, the video id goes fourth, the title seventh
     * and the channel title last.
     */
    public SearchResultItem(String kind, String etag, String idKind, String videoId, String publishedAt, String channelId,
                            String title, String description, String thumbnailDefault, String thumbnailMedium,
                            String thumbnailHigh, String channelTitle) {
        this.kind = kind;
        this.etag = etag;
        this.idKind = idKind;
        this.videoId = videoId;
        this.publishedAt = publishedAt;
        this.channelId = channelId;
        this.title = title;
        this.description = description;
        this.thumbnailDefault = thumbnailDefault;
        this.thumbnailMedium = thumbnailMedium;
        this.thumbnailHigh = thumbnailHigh;
        this.channelTitle = channelTitle;
    }

    public String getVideoId() {
        return videoId;
    }
    public String getTitle() {
        return title;
    }
    public String getDescription() {
        return description;
    }
    /**
     * Returned unparsed. PlayerTest expects the player to show "2016-06-06T11:49:14.000Z" exactly
     * as stored.
     */
    public String getPublishedAt() {
        return publishedAt;
    }
    public String getChannelTitle() {
        return channelTitle;
    }
}
