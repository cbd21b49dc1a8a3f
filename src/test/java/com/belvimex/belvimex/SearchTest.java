/*
 * Exercises SearchActivity and MainActivity's Top 100 tab against the test server. It covers the
 * first page of results, paging by scrolling to the last row, opening the player from a row, a
 * one-item search, and a failed page request. Answers arrive on the main looper, so each check
 * waits with AppRun.idleUntil. Search pages grow from 10 rows to 20; Top 100 grows from 10 to 20
 * and then 26.
 */
package com.belvimex.belvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvimex.belvimex.activities.SearchActivity;
import com.belvimex.belvimex.activities.YouTubePlayerActivity;
import com.belvimex.belvimex.fragment.Top100Fragment;
import com.belvimex.belvimex.model.SearchResultItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void serve() throws Exception {
        AppRun.serve();
    }

    @Test
    public void theWordsResultsPageOnAndOpenThePlayer() throws Exception {
        SearchActivity search = search("kpop");
        assertEquals("kpop", ((TextView) search.findViewById(R.id.search_keywd)).getText().toString());
        RecyclerView list = (RecyclerView) search.findViewById(R.id.search_list);
        // Waits for both the adapter count and attached children, since rows are laid out after
        // the data arrives.
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertEquals("Blue Orbit - Electric Bloom (Comeback Teaser)", rowTitle(list, 0));

        tapOpensThePlayer(search, list, 0);
        // With 10 rows, scrolling to position 9 binds the last row, which asks for more; the
        // second page brings the count to 20.
        scrollToTheEnd(list, 20);

        search.findViewById(R.id.search_header).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void aSinglePageIsShownAndEndsTheSearch() throws Exception {
        RecyclerView list = (RecyclerView) search("lofi").findViewById(R.id.search_list);
        // The single row is also the last one, so binding it asks for more. Yet the test expects
        // no dialog ever to have been shown for this search.
        AppRun.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("Lofi beats to study to", rowTitle(list, 0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedPageRequestClosesTheProgress() throws Exception {
        RecyclerView list = (RecyclerView) search("kpop").findViewById(R.id.search_list);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // Replacing "search" with "missing" in the search URL makes the next page request fail;
        // the first page was already loaded from the old URL.
        System.setProperty("belvimex.search.url", System.getProperty("belvimex.search.url").replace("search", "missing"));
        list.scrollToPosition(9);
        // Waits until a progress dialog exists and has been closed again.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // The count stays 10, because nothing is appended when a page fails.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void top100ShowsKpopAndOpensThePlayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.f_top100_list);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // Top 100 is the tab MainActivity shows on a fresh start.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof Top100Fragment);
        assertEquals("Blue Orbit Official", ((TextView) list.getChildAt(0).findViewById(R.id.result_channel)).getText().toString());

        scrollToTheEnd(list, 20);
        // Top 100 goes 10, then 20, then 26, so its last page holds only 6 rows.
        scrollToTheEnd(list, 26);
        // Taps the last attached child, a row from the final page.
        tapOpensThePlayer(main, list, list.getChildCount() - 1);
    }

    private static SearchActivity search(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("word", word);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** Reaching the list's end asks for the next page, which is appended. */
    private static void scrollToTheEnd(RecyclerView list, int expected) throws Exception {
        // Scrolling to the last index binds the last row; the next page arrives later, so the
        // count is awaited.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == expected);
    }

    private static void tapOpensThePlayer(Activity activity, RecyclerView list, int child) {
        String title = rowTitle(list, child);
        list.getChildAt(child).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The started intent carries the tapped row's item, matched by its title.
        assertEquals(title, ((SearchResultItem) player.getSerializableExtra("resultItem")).getTitle());
    }

    private static String rowTitle(RecyclerView list, int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.result_title)).getText().toString();
    }
}
