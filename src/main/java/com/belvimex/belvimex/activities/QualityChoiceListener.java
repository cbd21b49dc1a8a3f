package com.belvimex.belvimex.activities;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Turns a tapped row in the video dialog into an index into the format list.
 */
class QualityChoiceListener
    implements android.content.DialogInterface.OnClickListener
{

    final YouTubePlayerActivity activity;
    final ArrayList list;

    QualityChoiceListener(YouTubePlayerActivity youtubeplayeractivity, ArrayList arraylist)
    {
        activity = youtubeplayeractivity;
        list = arraylist;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Maps the dialog position onto the last two entries of the format list
        activity.selectedQuality = (list.size() - 2) + i;
    }
}
