/*
 * Negative-button handler for the audio quality dialog: it only dismisses the dialog and leaves
 * selectedQuality unchanged.
 */
package com.belvimex.belvimex.activities;

import android.content.DialogInterface;

class CancelDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final YouTubePlayerActivity activity;

    CancelDialogListener(YouTubePlayerActivity youtubeplayeractivity)
    {
        activity = youtubeplayeractivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
