/*
 * Plays one search result and offers video and audio downloads for it. The item arrives in
 * onCreate as the Serializable "resultItem" extra. Each onResume rebuilds the views, initializes
 * the player, creates a DownloadReceiver registered for download-complete broadcasts and fills in
 * the details; onPause unregisters and clears that receiver. The download buttons fetch format
 * lists through YoutubeApi, after which VideoFormatsCallback or AudioFormatsCallback opens a
 * quality dialog. That dialog's listeners write selectedQuality and, on confirm, queue a
 * DownloadManager request, with video saved under Movies and audio under Music.
 */
package com.belvimex.belvimex.activities;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.belvimex.belvimex.R;
import com.belvimex.belvimex.api.YoutubeApi;
import com.belvimex.belvimex.download.DownloadReceiver;
import com.belvimex.belvimex.model.SearchResultItem;
import com.belvimex.belvimex.model.VideoInfo;
import com.belvimex.belvimex.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class YouTubePlayerActivity extends YouTubeBaseActivity
        implements View.OnClickListener, YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView playerView;
    private TextView titleView, descriptionView, publishedView, channelView;
    private LinearLayout headerLayout;
    private Button mp3Button, videoButton;
    /**
     * Package-visible because the dialog listeners read its title and video id.
     */
    SearchResultItem resultItem;
    /**
     * Shared by the dialogs and their listeners. In the video dialog, -1 means no row was tapped;
     * in the audio dialog, the value is the row index from 0 to 3.
     */
    int selectedQuality;

    /**
     * Set on each resume in initViews and cleared to null in onPause; listeners set its mode
     * before queuing a download.
     */
    DownloadReceiver receiver;
    DownloadManager downloadManager;

    /**
     * Starts a download only when the indexed entry is "medium" or "hd720"; any other entry is
     * ignored.
     */
    void downloadSelected(ArrayList formats, int index)
    {
        // Looks up the m4a entry; its URL is not used further
        for(int j = 0; j < formats.size(); j++)
        {
            if(((VideoInfo)formats.get(j)).getExtension().compareTo("m4a") == 0)
            {
                ((VideoInfo)formats.get(j)).getUrl();
                break;
            }
        }

        // For example, an index that points to an entry with note "hd720" sets receiver mode 1 and
        // queues that entry's URL as an mp4 under Movies.
        if(((VideoInfo)formats.get(index)).getFormatNote().compareTo("medium") == 0)
        {
            receiver.setMode(1);
            enqueueDownload(((VideoInfo)formats.get(index)).getUrl());
        } else
        if(((VideoInfo)formats.get(index)).getFormatNote().compareTo("hd720") == 0)
        {
            receiver.setMode(1);
            enqueueDownload(((VideoInfo)formats.get(index)).getUrl());
        }
    }

    /**
     * The file name always ends in .mp4, whatever the format's extension. For example, the title
     * "A/B" becomes M_DOWNLOADER/MOVIE/AB.mp4 under Movies.
     */
    private void enqueueDownload(String url)
    {
        Uri uri = Uri.parse(url);
        String path = "M_DOWNLOADER/MOVIE/" + resultItem.getTitle().replace("/", "") + ".mp4";
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(resultItem.getTitle());
        request.setDescription("Video File Downloading...");
        request.setAllowedOverRoaming(false);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, path);
        // Creates the same subfolder that the destination points to, if it is missing, before the
        // request is queued.
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/M_DOWNLOADER/MOVIE/");
        if(!directory.isDirectory())
            directory.mkdirs();
        downloadManager.enqueue(request);
    }

    /**
     * Shows four fixed rows. Row 3 takes the server mp3 branch in DownloadConfirmListener; rows 0
     * to 2 download the first format in the list.
     */
    void showAudioQualityDialog(ArrayList formats)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_qual_dialog_title2);
        String[] qualities = new String[4];
        qualities[0] = getResources().getString(R.string.select_music_q_128);
        qualities[1] = getResources().getString(R.string.select_music_q_192);
        qualities[2] = getResources().getString(R.string.select_music_q_320);
        qualities[3] = getResources().getString(R.string.select_music_q_direct);
        // Starts at row 0, the row shown as checked.
        selectedQuality = 0;
        builder.setSingleChoiceItems(qualities, 0, new QualityIndexListener(this));
        builder.setPositiveButton(R.string.common_select, new DownloadConfirmListener(this, formats));
        builder.setNegativeButton(R.string.common_cancel, new CancelDialogListener(this));
        builder.create().show();
    }

    final void showVideoQualityDialog(ArrayList formats)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_qual_dialog_title1);
        // Only entries whose note is medium or hd720 get a row, labelled 360P or 720P and followed
        // by the entry's extension.
        ArrayList<String> labels = new ArrayList<>();
        for(int i = 0; i < formats.size(); i++)
            if(((VideoInfo)formats.get(i)).getFormatNote().compareTo("medium") == 0)
                labels.add(getResources().getString(R.string.select_no_need_encoding) + "[360P]" + "[" + ((VideoInfo)formats.get(i)).getExtension() + "]");
            else
            if(((VideoInfo)formats.get(i)).getFormatNote().compareTo("hd720") == 0)
                labels.add(getResources().getString(R.string.select_no_need_encoding) + "[720P]" + "[" + ((VideoInfo)formats.get(i)).getExtension() + "]");

        // Reset to -1 so QualityConfirmListener can tell that no row was tapped and fall back to
        // the last format index.
        selectedQuality = -1;
        // The last label is shown checked; for example, with two labels, row 1 is preselected.
        builder.setSingleChoiceItems(labels.toArray(new String[0]), labels.size() - 1, new QualityChoiceListener(this, formats));
        builder.setPositiveButton(R.string.common_select, new QualityConfirmListener(this, formats));
        builder.setNegativeButton(R.string.common_cancel, new CancelQualityDialogListener(this));
        builder.create().show();
    }

    /**
     * On a recoverable player error, shows the resolution dialog with request code 1; otherwise
     * logs it and tells the user.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result)
    {
        if(result.isUserRecoverableError())
        {
            // Request code 1 is matched in onActivityResult to retry initialization.
            result.getErrorDialog(this, 1).show();
        } else
        {
            Log.e("YouTubePlayerActivity", "" + result);
            ToastUtils.showToast(this, R.string.toast_error_not_video);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored)
    {
        // A restored player keeps its current video instead of loading it again.
        if(!wasRestored)
            player.loadVideo(resultItem.getVideoId());
    }

    public void showDetails(String title, String description, String publishedAt, String channelTitle)
    {
        titleView.setText(title);
        descriptionView.setText(description);
        publishedView.setText(publishedAt);
        channelView.setText(channelTitle);
    }

    public void initViews()
    {
        playerView = (YouTubePlayerView)findViewById(R.id.ytb_view);
        // The outcome is reported to onInitializationSuccess or onInitializationFailure on this
        // activity.
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        titleView = (TextView)findViewById(R.id.ytb_title);
        descriptionView = (TextView)findViewById(R.id.ytb_description);
        publishedView = (TextView)findViewById(R.id.ytb_publish_at);
        channelView = (TextView)findViewById(R.id.ytb_channelTitle);
        headerLayout = (LinearLayout)findViewById(R.id.ytb_header);
        headerLayout.setOnClickListener(this);
        mp3Button = (Button)findViewById(R.id.ytb_mp3_down);
        videoButton = (Button)findViewById(R.id.ytb_vdo_down);
        mp3Button.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        // A fresh receiver is created on each resume, pairing with the unregister and null reset
        // in onPause.
        receiver = new DownloadReceiver();
        downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // After the error dialog returns, the player is initialized again regardless of the result
        // code.
        if(requestCode == 1)
            playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onClick(View view)
    {
        // Every button relies on the item, so when it is missing, a click only shows an error
        // toast.
        if(resultItem == null)
        {
            ToastUtils.showToast(this, R.string.toast_error_normal);
        } else
        {
            switch(view.getId())
            {
            default:
                return;

            case R.id.ytb_header:
                finish();
                break;

            case R.id.ytb_vdo_down:
                YoutubeApi.showProgress(this);
                // The callback parses the formats and opens the video quality dialog.
                YoutubeApi.fetchVideoQualities(resultItem.getVideoId(), new VideoFormatsCallback(this));
                break;

            case R.id.ytb_mp3_down:
                YoutubeApi.showProgress(this);
                // The callback parses the formats and opens the audio quality dialog.
                YoutubeApi.fetchMusicQualities(resultItem.getVideoId(), new AudioFormatsCallback(this));
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_you_tube_player);

        // Null when the extra is missing; onResume then shows an error and closes the screen.
        resultItem = (SearchResultItem)getIntent().getSerializableExtra("resultItem");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Receiver is cleared here and recreated by initViews on the next resume; a screen closed
        // for a missing item never registered one.
        if(receiver != null)
            unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The views, player and receiver are set up only when an item exists.
        if(resultItem == null)
        {
            ToastUtils.showToast(this, R.string.toast_error_normal);
            finish();
        } else
        {
            initViews();
            showDetails(resultItem.getTitle(), resultItem.getDescription(), resultItem.getPublishedAt(), resultItem.getChannelTitle());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.e("YouTubePlayerActivity", "onStop " + resultItem);
    }
}
