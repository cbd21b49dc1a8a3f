/*
 * Positive-button handler for the audio quality dialog. It turns the activity's selectedQuality
 * into a download URL and a file extension, sets the mode on the activity's download receiver, and
 * queues a DownloadManager request saved under the public Music directory. It reads resultItem,
 * receiver and downloadManager directly from the activity, so it depends on initViews having set
 * them during the current resume.
 */
package com.belvimex.belvimex.activities;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.belvimex.belvimex.model.VideoInfo;

import java.io.File;
import java.util.ArrayList;

class DownloadConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final YouTubePlayerActivity activity;
    final ArrayList list;

    DownloadConfirmListener(YouTubePlayerActivity youtubeplayeractivity, ArrayList arraylist)
    {
        activity = youtubeplayeractivity;
        list = arraylist;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        String url;
        String extension;
        // The fourth option fetches an mp3 from the server; the others download the first listed format
        if(activity.selectedQuality == 3)
        {
            // The server request is keyed by the video id of the item being played, and the file
            // is always saved as mp3.
            url = "http://media.example/youtube/downloader.php?vid=" + activity.resultItem.getVideoId();
            extension = "mp3";
            activity.receiver.setMode(3);
        } else
        {
            // Rows 0 to 2 all take the first format in the list; only the receiver's bitrate value
            // differs between them.
            url = ((VideoInfo)list.get(0)).getUrl();
            extension = ((VideoInfo)list.get(0)).getExtension();
            activity.receiver.setMode(4);
            // Receives row 0 when the user confirmed without tapping a row.
            activity.receiver.setAudioBitrate(activity.selectedQuality);
        }
        Uri uri = Uri.parse(url);
        // Slashes are removed from the title so it stays a single file name. For example, the
        // title "A/B" in the mp3 branch becomes M_DOWNLOADER/MUSIC/AB.mp3 under Music.
        String path = "M_DOWNLOADER/MUSIC/" + activity.resultItem.getTitle().replace("/", "") + "." + extension;
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(activity.resultItem.getTitle());
        request.setDescription("Downloading...");
        request.setAllowedOverRoaming(false);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, path);
        // Creates the same subfolder that the destination above points to, if it does not yet
        // exist.
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC + "/M_DOWNLOADER/MUSIC/");
        if(!directory.isDirectory())
            directory.mkdirs();
        activity.downloadManager.enqueue(request);
        // The dialog is dismissed only after the request has been handed to DownloadManager.
        dialoginterface.dismiss();
    }
}
