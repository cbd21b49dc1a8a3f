package com.belvimex.belvimex.adapter;

/**
 * Paths are relative to external storage, e.g. "Movies/M_DOWNLOADER/MOVIE/clip.mp4".
 */
public interface OnVideoActionListener {
    /**
     * Called from the row's delete button with the same path as playVideo.
     */
    void confirmDelete(String path);
    void playVideo(String path);
}
