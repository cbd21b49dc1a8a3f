/*
 * Stand-in for the YouTube Android Player API's initialization listener: only what
 * YouTubePlayerActivity calls, under the names it calls.
 */
package com.google.android.youtube.player;

public interface h {

    /** The player is ready; restored tells whether it came back from earlier state. */
    void a(i provider, g player, boolean restored);

    /** The player could not be initialized. */
    void a(i provider, d result);
}
