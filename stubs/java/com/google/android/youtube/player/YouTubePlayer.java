/*
 * Stand-in for the YouTube Android Player API's player, its provider and its initialization
 * listener: only what YouTubePlayerActivity calls.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Loads and plays the video. */
    void loadVideo(String videoId);

    /** What initializes a player. */
    interface Provider {
    }

    interface OnInitializedListener {

        /** The player is ready; wasRestored tells whether it came back from earlier state. */
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        /** The player could not be initialized. */
        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
