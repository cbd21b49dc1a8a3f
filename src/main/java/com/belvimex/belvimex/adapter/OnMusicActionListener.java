package com.belvimex.belvimex.adapter;

/**
 * Paths are relative to external storage, e.g. "Music/M_DOWNLOADER/MUSIC/song.mp3".
 */
public interface OnMusicActionListener {
    void playMusic(String path);
    /**
     * Called from the row's delete button with the same path as playMusic.
     */
    void confirmDelete(String path);
}
