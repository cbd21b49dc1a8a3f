/*
 * Follows one ffmpeg conversion started by DownloadReceiver and turns its console output into a
 * percentage on the receiver's encoding notification. onStart prepares the notification.
 * onProgress first learns the input's total length from the Duration line, then compares each
 * reported time against it. onFinish stops ffmpeg and swaps the progress notice for the completion
 * notice. On success the source file is deleted; on failure a toast is shown and the file stays.
 */
package com.belvimex.belvimex.download;

import android.content.Context;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.belvimex.belvimex.R;
import com.belvimex.belvimex.toast.ToastUtils;

import java.io.File;
import java.util.Scanner;
import java.util.regex.Pattern;

class EncodingCallback extends ExecuteBinaryResponseHandler {

    final DownloadReceiver receiver;
    final Context context;
    /**
     * The downloaded file being converted, removed in onSuccess; a failed conversion keeps it.
     */
    final File sourceFile;

    EncodingCallback(DownloadReceiver receiver, Context context, File sourceFile) {
        this.receiver = receiver;
        this.context = context;
        this.sourceFile = sourceFile;
    }

    @Override
    public void onStart() {
        receiver.showEncodingStarted(context);
    }

    @Override
    public void onSuccess(String message) {
        Log.e("DownloadReceiver", "onSuccess " + message);
        sourceFile.delete();
    }

    @Override
    public void onFailure(String message) {
        Log.e("DownloadReceiver", "onFailure " + message);
        ToastUtils.showToast(context, R.string.toast_failed_encoding);
    }

    @Override
    public void onFinish() {
        Log.e("DownloadReceiver", "onFinish");
        // Runs after both success and failure, so the completion notice is posted either way.
        receiver.ffmpeg.killRunningProcesses();

        receiver.showDownloadComplete(context);
    }

    @Override
    public void onProgress(String message) {
        Log.e("DownloadReceiver", "onProgress " + message);

        //get Duration
        int durationIndex = message.indexOf("Duration:") ;
        int commaIndex = message.indexOf(", start:");

        if(durationIndex != -1 && commaIndex != -1){
            // Skips the ten characters of "Duration: ": "Duration: 00:03:25.40, start: 0.0" gives
            // "00:03:25.40".
            String duration = message.substring(durationIndex+10, commaIndex);

            try{
                if(duration != "") {
                    // Cuts off the fraction, giving "00:03:25"; a value with no dot throws and is
                    // caught, leaving the duration unknown.
                    duration = duration.substring(0, duration.indexOf("."));

                    String[] timeDuration = duration.split(":");

                    // Set only while it is still 0, so later Duration lines are ignored:
                    // "00:03:25" gives 0*3600 + 3*60 + 25 = 205 seconds.
                    if(receiver.encodeDuration == 0)
                        receiver.encodeDuration = 3600 * (Integer.parseInt(timeDuration[0])) + 60 * Integer.parseInt(timeDuration[1]) + 1 * Float.parseFloat(timeDuration[2]);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // current encoding position reported as "time=hh:mm:ss.xx"; "time=N/A" gives no match
        Pattern regex = Pattern.compile("(?<=time=)[\\d:.]+");
        // A horizon of 0 lets the search cover the whole message.
        String time = new Scanner(message).findWithinHorizon(regex, 0);

        if(time != null){
            String[] timeRaw = time.split(":");

            if(receiver.encodeDuration != 0){
                float timeConvert = 3600 * (Integer.parseInt(timeRaw[0])) + 60 * Integer.parseInt(timeRaw[1]) + 1 * Float.parseFloat(timeRaw[2]);

                // With a duration of 205 s, "time=00:01:42.50" gives 102.5 seconds, and 102.5 /
                // 205 * 100 = 50.
                DownloadReceiver.encodeProgress = timeConvert / receiver.encodeDuration * 100;

                receiver.encodingNotification.setProgress(100, (int)DownloadReceiver.encodeProgress, false);

                receiver.encodingNotification.setContentText(context.getResources().getText(R.string.alarm_encoding_text2) +" ( " +(int)DownloadReceiver.encodeProgress+" %) " );

                // Posts under id 1, the id the completion notice later uses, so that notice
                // replaces this one.
                receiver.notificationManager.notify(1, receiver.encodingNotification.build());
            }
        }
    }
}
