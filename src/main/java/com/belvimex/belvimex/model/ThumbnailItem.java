/*
 * Pairs a title with a bitmap; both fields are public, so they can be changed directly as well as
 * read through the getters.
 */
package com.belvimex.belvimex.model;

import android.graphics.Bitmap;

public class ThumbnailItem {
    public String title;
    public Bitmap thumbnail;

    public ThumbnailItem(String title, Bitmap thumbnail) {
        this.title = title;
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }
    public Bitmap getThumbnail() {
        return thumbnail;
    }
}
