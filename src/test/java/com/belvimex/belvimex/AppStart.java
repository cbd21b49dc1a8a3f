package com.belvimex.belvimex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): opens the launcher activity that the manifest names, with storage
 * allowed and the stand-in server answering, lets the intro's 1.5 s pass and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun.serve();
        Application app = AppRun.allowStorage();
        // The launcher activity is taken from the manifest, so this follows whatever the app
        // starts with.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity intro = open(launch);
        System.out.println("== " + intro.getClass().getSimpleName() + "\n" + AppRun.screen(intro));
        // The intro starts the main activity only after its 1.5 s delay.
        AppRun.pass(1500);
        Activity main = open(shadowOf(app).getNextStartedActivity());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.f_top100_list);
        // Top 100 rows arrive from the server later; print only once some are laid out.
        AppRun.idleUntil(() -> list.getChildCount() > 0);
        System.out.println("== " + main.getClass().getSimpleName() + "\n" + AppRun.screen(main));
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent's component is loaded by class name and must be an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
