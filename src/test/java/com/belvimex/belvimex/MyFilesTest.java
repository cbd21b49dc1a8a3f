/*
 * Drives MainActivity's My music and My videos tabs under Robolectric, using real empty files in
 * the public Music and Movies download folders. Each test opens a tab and checks its rows. It then
 * either taps a row to check the ACTION_VIEW intent's file URI and MIME type, or taps a delete
 * button and confirms the latest AlertDialog. Afterwards it checks the file system and the redrawn
 * list. The empty state is checked through the "nothing" view and the toast from a delete-all with
 * no files.
 */
package com.belvimex.belvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFilesTest {

    /**
     * These are the same folders the adapters build their relative paths from; put creates them so
     * the fragments find files there.
     */
    private final File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC + "/M_DOWNLOADER/MUSIC/");
    private final File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/M_DOWNLOADER/MOVIE/");
    private MainActivity main;

    /**
     * The server runs before the activity is built, because MainActivity opens Top 100 first and
     * that tab loads its list over HTTP.
     */
    @Before
    public void openMain() throws Exception {
        AppRun.serve();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void myMusicListsPlaysAndDeletesAFile() throws Exception {
        put(music, "a.mp3", "b.mp3");
        RecyclerView list = tab(R.id.main_tab_music, R.id.f_music_list);
        // Two files give two rows. Row order is not relied on; rowNamed finds a row by its text.
        assertEquals(2, list.getChildCount());
        View row = rowNamed(list, R.id.music_name, "a.mp3");

        row.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The adapter path "Music/M_DOWNLOADER/MUSIC/a.mp3", resolved under Robolectric's external
        // storage root /storage/emulated/0, gives this file URI.
        assertEquals("file:///storage/emulated/0/Music/M_DOWNLOADER/MUSIC/a.mp3", play.getDataString());
        assertEquals("audio/*", play.getType());

        row.findViewById(R.id.music_delete).performClick();
        // Deletion happens only after the positive button is clicked.
        confirm();
        assertFalse(new File(music, "a.mp3").exists());
        // The list is looked up again after the looper runs, so the count reflects the redraw: two
        // files minus one gives one row.
        assertEquals(1, shownList(R.id.f_music_list).getChildCount());
    }

    @Test
    public void myMusicDeletesAllAndThenHasNothing() throws Exception {
        put(music, "a.mp3", "b.mp3");
        tab(R.id.main_tab_music, R.id.f_music_list);
        main.findViewById(R.id.btn_all_del_music).performClick();
        confirm();
        // list() returns an empty array, not null, because delete-all removes the files but the
        // folder itself remains.
        assertEquals(0, music.list().length);
        assertEquals(View.VISIBLE, main.findViewById(R.id.f_music_nothing).getVisibility());
        main.findViewById(R.id.btn_all_del_music).performClick();
        // A second delete-all with no files left only shows the empty-files toast.
        assertEquals(main.getString(R.string.toast_error_empty_files), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myMusicWithoutDownloadsShowsTheEmptyView() {
        // No put call, so the music folder holds no files.
        tab(R.id.main_tab_music, R.id.f_music_list);
        assertEquals(View.VISIBLE, main.findViewById(R.id.f_music_nothing).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.f_music_list).getVisibility());
    }

    @Test
    public void myVideosListsPlaysAndDeletesAFile() throws Exception {
        put(movies, "clip.mp4", "show.mp4");
        RecyclerView list = tab(R.id.main_tab_video, R.id.f_video_list);
        assertEquals(2, list.getChildCount());
        // Choosing the second file, show.mp4, checks that the played path follows the tapped row
        // rather than the first one.
        View row = rowNamed(list, R.id.video_title, "show.mp4");

        row.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("file:///storage/emulated/0/Movies/M_DOWNLOADER/MOVIE/show.mp4", play.getDataString());
        assertEquals("video/*", play.getType());

        row.findViewById(R.id.video_delete).performClick();
        confirm();
        assertFalse(new File(movies, "show.mp4").exists());
        // The other file must survive, so only the confirmed path is deleted.
        assertTrue(new File(movies, "clip.mp4").exists());
        assertEquals(1, shownList(R.id.f_video_list).getChildCount());
    }

    @Test
    public void myVideosDeletesAllAndThenHasNothing() throws Exception {
        put(movies, "clip.mp4");
        tab(R.id.main_tab_video, R.id.f_video_list);
        main.findViewById(R.id.btn_all_del_video).performClick();
        confirm();
        assertEquals(0, movies.list().length);
        assertEquals(View.VISIBLE, main.findViewById(R.id.f_video_nothing).getVisibility());
        main.findViewById(R.id.btn_all_del_video).performClick();
        assertEquals(main.getString(R.string.toast_error_empty_files), ShadowToast.getTextOfLatestToast());
    }

    /**
     * mkdirs creates the nested download folder. createNewFile returns false for an existing name,
     * so a duplicate name fails the test.
     */
    private static void put(File folder, String... names) throws Exception {
        folder.mkdirs();
        for (String name : names)
            assertTrue(new File(folder, name).createNewFile());
    }

    /**
     * performClick only commits the fragment transaction. executePendingTransactions runs it now,
     * so the new fragment's views exist before the lookup.
     */
    private RecyclerView tab(int tab, int list) {
        main.findViewById(tab).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return shownList(list);
    }

    private RecyclerView shownList(int id) {
        // pass(0) runs main-looper work that is already due, so a pending refresh takes effect
        // before the list is read.
        AppRun.pass(0);
        return (RecyclerView) main.findViewById(id);
    }

    /**
     * Only attached children are scanned, so the named row must already be laid out.
     */
    private static View rowNamed(RecyclerView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString().equals(name))
                return list.getChildAt(i);
        throw new AssertionError(name + " is not listed");
    }

    private static void confirm() {
        // The cast to the support AlertDialog fails with ClassCastException if the latest dialog
        // is of another kind.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.pass(0);
    }
}
