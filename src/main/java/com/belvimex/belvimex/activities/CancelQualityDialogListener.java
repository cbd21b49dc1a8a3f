/*
 * Negative-button handler for the video quality dialog: it only closes the dialog, so nothing is
 * queued and the chosen row is discarded.
 */
package com.belvimex.belvimex.activities;

import android.content.DialogInterface;

class CancelQualityDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final YouTubePlayerActivity activity;

    CancelQualityDialogListener(YouTubePlayerActivity youtubeplayeractivity)
    {
        activity = youtubeplayeractivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
