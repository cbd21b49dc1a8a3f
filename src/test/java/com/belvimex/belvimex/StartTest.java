package com.belvimex.belvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.belvimex.belvimex.activities.IntroActivity;
import com.belvimex.belvimex.activities.SearchActivity;
import com.belvimex.belvimex.fragment.MyMusicFragment;
import com.belvimex.belvimex.fragment.MyVideoFragment;
import com.belvimex.belvimex.fragment.Top100Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void serve() throws Exception {
        AppRun.serve();
    }

    @Test
    public void allowedStorageOpensTheMainScreenAfterTheIntro() {
        Application app = AppRun.allowStorage();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        AppRun.pass(1400);
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(intro.isFinishing());
        AppRun.pass(100);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void deniedStorageClosesTheIntro() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        AppRun.pass(1500);
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.info_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTypedWordOpensTheSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.main_search_word)).setText("lofi");
        main.findViewById(R.id.main_search_btn).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("lofi", search.getStringExtra("word"));
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof Top100Fragment);
        main.findViewById(R.id.main_tab_video).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MyVideoFragment);
        main.findViewById(R.id.main_tab_music).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MyMusicFragment);
    }
}
