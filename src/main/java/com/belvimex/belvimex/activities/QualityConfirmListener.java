/*
 * Positive-button handler for the video quality dialog. If no row was tapped, selectedQuality is
 * still -1 and is replaced by the last index of the format list. The activity's downloadSelected
 * then runs with that index, and the dialog closes.
 */
package com.belvimex.belvimex.activities;

import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;

class QualityConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final YouTubePlayerActivity activity;
    final ArrayList list;

    QualityConfirmListener(YouTubePlayerActivity youtubeplayeractivity, ArrayList arraylist)
    {
        activity = youtubeplayeractivity;
        list = arraylist;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(activity.selectedQuality == -1)
            activity.selectedQuality = list.size() - 1;
        Log.e("YouTubePlayerActivity", "" + activity.selectedQuality);
        activity.downloadSelected(list, activity.selectedQuality);
        dialoginterface.dismiss();
    }
}
