/*
 * Stand-in for the YouTube Android Player API's player: only what YouTubePlayerActivity calls.
 */
package com.google.android.youtube.player;

public interface g {

    /** Loads and plays the video. */
    void a(String videoId);
}
