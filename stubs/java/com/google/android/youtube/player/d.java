/*
 * Stand-in for the YouTube Android Player API's initialization failure: only what
 * YouTubePlayerActivity calls.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public interface d {

    /** Whether the user can recover from the failure. */
    boolean a();

    /** The dialog that helps the user recover. */
    Dialog a(Activity activity, int requestCode);
}
