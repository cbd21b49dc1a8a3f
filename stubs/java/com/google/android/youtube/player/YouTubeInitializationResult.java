/*
 * Stand-in for the YouTube Android Player API's initialization failure: only what
 * YouTubePlayerActivity calls.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public interface YouTubeInitializationResult {

    /** Whether the user can recover from the failure. */
    boolean isUserRecoverableError();

    /** The dialog that helps the user recover. */
    Dialog getErrorDialog(Activity activity, int requestCode);
}
