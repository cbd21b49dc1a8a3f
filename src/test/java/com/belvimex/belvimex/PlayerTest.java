/*
 * Opens YouTubePlayerActivity with a hand-built SearchResultItem in the "resultItem" extra. It
 * checks the shown fields, the quality dialogs behind the video and mp3 buttons, and the
 * DownloadManager requests they enqueue. A finished download is simulated by marking the recorded
 * request successful and broadcasting ACTION_DOWNLOAD_COMPLETE; notification 1 must then be
 * posted. Failures are forced by changing the downloader URL system property. A screen opened
 * without an item must finish with the error toast.
 */
package com.belvimex.belvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.belvimex.activities.YouTubePlayerActivity;
import com.belvimex.belvimex.download.DownloadReceiver;
import com.belvimex.belvimex.model.SearchResultItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * This id goes into the item and is expected in the request URLs and in ytb_view's text.
     */
    private static final String VIDEO = "qcYezdZ_tDD";
    private final Application app = RuntimeEnvironment.getApplication();
    private YouTubePlayerActivity player;
    private DownloadManager downloads;

    @Before
    public void open() throws Exception {
        AppRun.serve();
        // The title's slash is dropped from saved file names, as the destinations ending in
        // "RainyStation" show.
        SearchResultItem item = new SearchResultItem("youtube#searchResult", "e", "youtube#video", VIDEO, "2016-06-06T11:49:14.000Z",
                "UC1", "Rainy/Station", "Live stage", "d", "m", "h", "Moonbeam Official");
        Intent intent = new Intent(app, YouTubePlayerActivity.class).putExtra("resultItem", item);
        player = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup().get();
        // Robolectric's DownloadManager records each enqueued request, and lastRequest reads them
        // back.
        downloads = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void showsTheItemAndLoadsItsVideo() {
        assertEquals("Rainy/Station", text(R.id.ytb_title));
        assertEquals("Live stage", text(R.id.ytb_description));
        assertEquals("2016-06-06T11:49:14.000Z", text(R.id.ytb_publish_at));
        assertEquals("Moonbeam Official", text(R.id.ytb_channelTitle));
        // The player view is expected to carry the video id as its text.
        assertEquals(VIDEO, text(R.id.ytb_view));
        player.findViewById(R.id.ytb_header).performClick();
        // Tapping the header must finish the activity.
        assertTrue(player.isFinishing());
    }

    @Test
    public void theChosenVideoFormatIsDownloadedAndItsCompletionNotified() throws Exception {
        // Row 0 of the video dialog is the 360P format, and its request asks for
        // /media/<id>/18.mp4.
        AlertDialog dialog = choose(R.id.ytb_vdo_down, 0);
        ListView rows = dialog.getListView();
        // The server's answer yields two formats, each labelled "No conversion" with its
        // resolution and container.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("No conversion [360P][mp4]", rows.getAdapter().getItem(0));
        assertEquals("No conversion [720P][mp4]", rows.getAdapter().getItem(1));
        DownloadManager.Request request = lastRequest();
        assertTrue(shadowOf(request).getUri().toString().endsWith("/media/" + VIDEO + "/18.mp4"));
        // The destination is the title without its slash plus the format's extension, in the
        // public Movies download folder.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Movies/M_DOWNLOADER/MOVIE/RainyStation.mp4"));

        // Marks the recorded request done, so a status query for this id reports success.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        // pass(0) lets the broadcast be handled on the main looper before the notification is
        // checked.
        AppRun.pass(0);
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(app.getString(R.string.alarm_title), done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void theChosenMp3QualityIsDownloadedForConversion() throws Exception {
        // Row 2 of the mp3 dialog requests 140.m4a into the Music folder. It leaves mode 4 and
        // bitrate "320K" in DownloadReceiver's static fields, which keep the last choice across
        // calls in this test.
        choose(R.id.ytb_mp3_down, 2);
        assertEquals(app.getString(R.string.toast_dialog_need_encoding_time), ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = lastRequest();
        assertTrue(shadowOf(request).getUri().toString().endsWith("/media/" + VIDEO + "/140.m4a"));
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Music/M_DOWNLOADER/MUSIC/RainyStation.m4a"));
        assertEquals(4, DownloadReceiver.mode);
        assertEquals("320K", DownloadReceiver.audioBitrate);

        // Confirming without tapping a row keeps the dialog's default choice, which sets "128K".
        choose(R.id.ytb_mp3_down, -1);
        assertEquals("128K", DownloadReceiver.audioBitrate);

        // Row 3 takes another route: a downloader.php URL with the id as vid, saved directly as
        // .mp3 with mode 3.
        choose(R.id.ytb_mp3_down, 3);
        assertEquals("http://media.example/youtube/downloader.php?vid=" + VIDEO, shadowOf(lastRequest()).getUri().toString());
        assertTrue(shadowOf(lastRequest()).getDestination().getPath().endsWith("/Music/M_DOWNLOADER/MUSIC/RainyStation.mp3"));
        assertEquals(3, DownloadReceiver.mode);
    }

    @Test
    public void aFailedFormatRequestClosesTheProgressAndShowsTheError() throws Exception {
        // Appending "missing/" to the downloader base URL makes the format request fail for both
        // buttons. The property is global to the JVM, so it stays changed for the rest of the run.
        System.setProperty("belvimex.downloader.url", System.getProperty("belvimex.downloader.url") + "missing/");
        for (int button : new int[] {R.id.ytb_vdo_down, R.id.ytb_mp3_down}) {
            // reset clears earlier toasts, so the wait below only sees this button's toast.
            ShadowToast.reset();
            player.findViewById(button).performClick();
            AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.toast_error_normal), ShadowToast.getTextOfLatestToast());
            // The latest dialog, the progress shown while requesting, must be closed after the
            // failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void withoutAnItemTheScreenShowsTheErrorAndCloses() {
        // Built with no intent extra and driven through pause, stop and destroy. It must already
        // be finishing and have shown the error toast.
        YouTubePlayerActivity empty = Robolectric.buildActivity(YouTubePlayerActivity.class).setup().pause().stop().destroy().get();
        assertTrue(empty.isFinishing());
        assertEquals(app.getString(R.string.toast_error_normal), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the button, waits for its quality dialog, taps the row (none for -1) and confirms. */
    private AlertDialog choose(int button, int row) throws Exception {
        // The previous latest dialog is remembered so the wait ends only when a new dialog
        // appears. The instanceof check skips any other kind of dialog shown in between.
        Dialog before = ShadowDialog.getLatestDialog();
        player.findViewById(button).performClick();
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A row of -1 skips the tap and leaves the dialog's preselected choice; otherwise
        // performItemClick with a null view selects that row.
        if (row >= 0)
            dialog.getListView().performItemClick(null, row, row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.pass(0);
        return dialog;
    }

    private DownloadManager.Request lastRequest() {
        // A query with no filter returns every download. The loop keeps the id from the last row
        // the cursor yields, and -1 remains when there are no rows.
        Cursor all = downloads.query(new DownloadManager.Query());
        long id = -1;
        while (all.moveToNext())
            id = all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID));
        return shadowOf(downloads).getRequest(id);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
