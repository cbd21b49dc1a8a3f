package com.belvimex.belvimex.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.belvimex.belvimex.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric's DownloadManager keeps no failure reason, so this one reports a lack of space. */
    @Implements(DownloadManager.class)
    public static class NoSpaceDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON});
            cursor.addRow(new Object[] {DownloadManager.STATUS_FAILED, DownloadManager.ERROR_INSUFFICIENT_SPACE});
            return cursor;
        }
    }

    @Test
    @Config(shadows = NoSpaceDownloads.class)
    public void aDownloadFailedForLackOfSpaceIsToldToTheUser() {
        new DownloadReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        assertEquals(app.getString(R.string.toast_error_insufficient_space), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void encodingShowsFfmpegsProgressAndEndsByRemovingTheSource() throws Exception {
        File source = File.createTempFile("song", ".m4a");
        EncodingCallback encoding = encoding(source);
        DownloadReceiver receiver = encoding.receiver;

        encoding.onStart();
        encoding.onProgress("  Duration: 00:03:25.40, start: 0.000000, bitrate: 129 kb/s");
        encoding.onProgress("size=    1602kB time=00:01:42.50 bitrate= 128.0kbits/s speed=41.2x");
        assertEquals(50, (int) DownloadReceiver.encodeProgress);
        Notification progress = shadowOf(receiver.notificationManager).getNotification(1);
        assertEquals(50, progress.extras.getInt(Notification.EXTRA_PROGRESS));

        encoding.onSuccess("");
        encoding.onFinish();
        assertFalse(source.exists());
        Notification done = shadowOf(receiver.notificationManager).getNotification(1);
        assertEquals(app.getString(R.string.alarm_title), done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void aFailedConversionKeepsTheSource() throws Exception {
        File source = File.createTempFile("song", ".m4a");
        EncodingCallback encoding = encoding(source);

        encoding.onStart();
        encoding.onProgress("  Duration: 00:03:25.40, start: 0.000000, bitrate: 129 kb/s");
        encoding.onProgress("size=       0kB time=N/A bitrate=N/A speed=N/A");
        encoding.onFailure("Invalid data found when processing input");
        encoding.onFinish();
        assertTrue(source.exists());
        assertEquals(app.getString(R.string.toast_failed_encoding), ShadowToast.getTextOfLatestToast());
    }

    /** The conversion's callback, as DownloadReceiver hands it to ffmpeg for the source file. */
    private EncodingCallback encoding(File source) {
        DownloadReceiver receiver = new DownloadReceiver();
        receiver.notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        receiver.ffmpeg = com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(app);
        return new EncodingCallback(receiver, app, source);
    }
}
