/*
 * Reacts to DownloadManager completion broadcasts by looking the finished download up by its id.
 * On success it acts on the static mode set beforehand: it either posts a completion notice or,
 * for mode 4, converts the file to MP3 with FFmpeg at the chosen audio bitrate. A failed download
 * shows a toast for insufficient space or a missing device. Conversion progress flows back through
 * EncodingCallback, which reads this receiver's ffmpeg, notificationManager, encodingNotification
 * and encodeDuration fields. Progress and completion notices share notification id 1, so each one
 * replaces the last.
 */
package com.belvimex.belvimex.download;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.belvimex.belvimex.R;
import com.belvimex.belvimex.toast.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Shared by all instances and set through setAudioBitrate; it is passed to ffmpeg as the -b:a
     * value.
     */
    public static String audioBitrate;
    NotificationManager notificationManager;
    // 1: movie, 2: convert, 3: mp3 from the server, 4: music
    public static int mode = 0;
    /**
     * Built by showEncodingStarted and posted with progress by EncodingCallback.onProgress; it
     * stays null until encoding starts.
     */
    Notification.Builder encodingNotification;

    /**
     * Last percentage computed in EncodingCallback.onProgress; static, so it is shared by all
     * instances.
     */
    static float encodeProgress;
    /**
     * Input length in seconds, parsed once from ffmpeg's Duration line; while it is 0 no progress
     * is shown.
     */
    float encodeDuration;
    FFmpeg ffmpeg;

    public DownloadReceiver() {
    }

    /**
     * Writes the static mode through the instance, so every instance sees the new value.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Posts a notice with sound and lights that opens the system downloads list and is removed
     * when tapped.
     */
    public void showDownloadComplete(Context context) {

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS),
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);

        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker(context.getResources().getText(R.string.alarm_ticker));
        builder.setContentTitle(context.getResources().getText(R.string.alarm_title));
        builder.setContentText(context.getResources().getText(R.string.alarm_title));
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 1 is also used for the encoding progress notice, so this call replaces it.
        notificationManager.notify(1, notification);
    }

    /**
     * Maps a list position to an ffmpeg bitrate, e.g. 1 gives "192K". Any other position keeps the
     * last value, which is null if none was ever set.
     */
    public void setAudioBitrate(int position){
        switch (position){
            case 0:
                audioBitrate = "128K";
                break;
            case 1:
                audioBitrate = "192K";
                break;
            case 2:
                audioBitrate = "320K";
                break;
        }
    }

    /**
     * Only prepares the builder; nothing is shown until EncodingCallback.onProgress adds progress
     * and posts it.
     */
    public void showEncodingStarted(Context context) {
        encodingNotification = new Notification.Builder(context);

        encodingNotification.setSmallIcon(R.mipmap.ic_launcher);
        encodingNotification.setTicker(context.getResources().getText(R.string.alarm_encoding_text));
        encodingNotification.setContentTitle(context.getResources().getText(R.string.alarm_encoding_text));
        encodingNotification.setContentText(context.getResources().getText(R.string.alarm_encoding_text));
        encodingNotification.setAutoCancel(true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Stored on the instance because EncodingCallback posts progress notices through it.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            Log.e("DownloadReceiver"," 다운완료 ");
            // The query below reads this download's row to get its status, failure reason and
            // local file.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            DownloadManager manager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = manager.query(query);

            // An empty cursor skips all handling, and the cursor is still closed below.
            if (c.moveToFirst()) {
                int columnIndex = c
                        .getColumnIndex(DownloadManager.COLUMN_STATUS);

                if (DownloadManager.STATUS_SUCCESSFUL == c
                        .getInt(columnIndex)) {
                    // Modes 1 and 3 only post the completion notice, mode 2 works out file paths
                    // and logs them, and mode 4 converts the file.
                    if (mode == 1) {
                        showDownloadComplete(context);
                    } else if (mode == 2) {
                        String filePath = "";
                        try {
                            // The local URI is percent-decoded to get a readable name. The replace
                            // catches a "%20" left after decoding, as from an encoded "%2520". If
                            // decoding fails, the path stays empty.
                            filePath = URLDecoder.decode(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)), "UTF-8").replace("%20", " ");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        File data = new File(filePath);
                        // Drops the last four characters for a dot and a three-letter extension:
                        // "clip.mp4" gives "clip".
                        String fileName = data.getAbsoluteFile().getName().substring(0, data.getName().length() - 4);

                        // Both paths are rebuilt from the name under the public Movies folder
                        // instead of being taken from the download's own location.
                        File inputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/M_DOWNLOADER/MOVIE/" + fileName + ".mp4").getAbsolutePath());
                        File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/M_DOWNLOADER/MOVIE/" + fileName + ".m4a").getAbsolutePath());
                        Log.e("DownloadReceiver",outputFile.exists()+" / "+inputFile.exists());
                        Log.e("DownloadReceiver",outputFile.exists()+" / "+inputFile.exists());
                        Log.e("DownloadReceiver",outputFile.canRead()+ " / "+inputFile.canRead());
                        Log.e("DownloadReceiver",inputFile.getName().contains("mp4")+" / "+outputFile.getName().contains("m4a"));
                    } else if ( mode  == 4){
                        String filePath = "";
                        try {
                            filePath = URLDecoder.decode(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)), "UTF-8").replace("%20", " ");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        File data = new File(filePath);
                        String oldFileName = data.getName();
                        // Removes a dot and a three-letter extension: "song.m4a" gives "song", so
                        // the output is "song.mp3".
                        String newFileName = oldFileName.substring(0, oldFileName.length() - 4);

                        File musicFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC+"/M_DOWNLOADER/MUSIC/");
                        // The input is looked up by name in the public Music folder, so the
                        // download must have been saved there under this name.
                        File inputFile = new File(musicFolder.getAbsolutePath() + "/" + data.getName());
                        File outputFile = new File(musicFolder.getAbsolutePath() + "/" + newFileName+".mp3");

                            try{
                                ffmpeg = FFmpeg.getInstance(context);

                                ffmpeg.loadBinary(new BinaryLoadCallback(this));
                                // Re-encodes the audio at the chosen bitrate and 44100 Hz and
                                // drops any video stream with -vn; the .mp3 output name makes
                                // ffmpeg write MP3.
                                String[] cmd = {"-i", inputFile.getAbsolutePath(), "-b:a", audioBitrate,"-ar","44100", "-vn", "-preset", "ultrafast", outputFile.getAbsolutePath()};

                                Log.e("DownloadReceiver",inputFile.getAbsolutePath()+" / "+outputFile.getAbsolutePath());
                                // EncodingCallback deletes the input after a successful run and
                                // posts the completion notice when the run ends either way.
                                ffmpeg.execute(cmd, new EncodingCallback(this, context, inputFile));
                            }catch (FFmpegCommandAlreadyRunningException e){
                                e.printStackTrace();
                                // Only one ffmpeg command can run at a time; the running one goes
                                // on and this download is kept unconverted.
                                ToastUtils.showToast(context, R.string.toast_already_processing);
                            }catch ( FFmpegNotSupportedException e){
                                e.printStackTrace();
                                ToastUtils.showToast(context, R.string.toast_error_encoding_device_not_support);
                            }

                    } else if (mode == 3) {
                        showDownloadComplete(context);
                    }

                } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                    int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                    Log.e("DownloadReceiver", "STATUS_FAILED " + reason);

                    // Only these two reasons show a toast; any other failure reason is only
                    // logged.
                    switch (reason) {
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            ToastUtils.showToast(context, R.string.toast_error_insufficient_space);
                            break;
                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                            ToastUtils.showToast(context, R.string.toast_error_device_not_found);
                            break;
                    }
                }
            }
            // Closed whether or not a row was found.
            c.close();
        }
    }
}
