/*
 * Stand-in for the YouTube Android Player API's base activity (the API is not served here, and
 * its player is bound to the YouTube app): a plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
