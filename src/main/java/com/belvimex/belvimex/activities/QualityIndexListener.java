/*
 * Row-click handler for the audio quality dialog: it stores the tapped row, 0 to 3, in
 * selectedQuality, which DownloadConfirmListener reads when the user confirms.
 */
package com.belvimex.belvimex.activities;

import android.content.DialogInterface;

class QualityIndexListener
    implements android.content.DialogInterface.OnClickListener
{

    final YouTubePlayerActivity activity;

    QualityIndexListener(YouTubePlayerActivity youtubeplayeractivity)
    {
        activity = youtubeplayeractivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.selectedQuality = i;
    }
}
