/*
 * Parses the audio format list fetched for the current video into VideoInfo entries and opens the
 * player activity's audio quality dialog with them. The progress indicator is dismissed before
 * parsing, so it closes whether parsing succeeds or fails. If parsing fails, a generic error toast
 * is shown and no dialog opens.
 */
package com.belvimex.belvimex.activities;

import com.belvimex.belvimex.R;
import com.belvimex.belvimex.api.ResultCallback;
import com.belvimex.belvimex.api.YoutubeApi;
import com.belvimex.belvimex.model.VideoInfo;
import com.belvimex.belvimex.toast.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class AudioFormatsCallback
    implements ResultCallback
{

    final YouTubePlayerActivity activity;

    AudioFormatsCallback(YouTubePlayerActivity youtubeplayeractivity)
    {
        activity = youtubeplayeractivity;
    }

    @Override
    public void onResult(Object obj)
    {
        YoutubeApi.dismissProgress();
        try
        {
            ArrayList formats = new ArrayList();
            // The result must be a JSON array in string form; a non-String value or malformed JSON
            // throws and ends in the catch.
            JSONArray formatsJson = new JSONArray((String)obj);
            for(int i = 0; i < formatsJson.length(); i++)
            {
                JSONObject jsonobject = formatsJson.getJSONObject(i);
                // Every entry needs all five keys; a single missing key aborts the whole list, so
                // the dialog is not shown.
                formats.add(new VideoInfo(jsonobject.getString("format_id"), jsonobject.getString("format_note"), jsonobject.getString("ext"), jsonobject.getString("format"), jsonobject.getString("url")));
            }

            ToastUtils.showToast(activity, R.string.toast_dialog_need_encoding_time);
            activity.showAudioQualityDialog(formats);
        }
        catch(Exception exception)
        {
            ToastUtils.showToast(activity, R.string.toast_error_normal);
        }
    }
}
