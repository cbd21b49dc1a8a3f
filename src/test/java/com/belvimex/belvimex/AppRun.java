package com.belvimex.belvimex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * Shared by the tests and the start command: the stand-in server, the app's permissions, the main
 * looper and what a screen shows.
 */
public class AppRun {

    /**
     * Static, so one server serves every test run in this JVM.
     */
    private static StandInServer server;

    /** Starts the stand-in server once and points the app's settings at it. */
    public static void serve() throws Exception {
        if (server == null)
            server = StandInServer.start(0);
        // Runs on every call, not only the first, so settings changed by an earlier test point
        // here again.
        server.pointAppHere();
    }

    /** Grants the two storage permissions, as a user tapping Allow does. */
    public static Application allowStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        return app;
    }

    /** Runs the main looper, where the app's HTTP answers arrive, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep, about 5 s. The sleep gives answers from other
        // threads time to reach the looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out waiting for the app");
    }

    /**
     * Moves the main looper's clock on by millis and runs what falls due; with 0 it runs only what
     * is already due.
     */
    public static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The texts of the shown views, one a line, indented by depth. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), "", out);
        return out.toString();
    }

    private static void collect(View view, String indent, StringBuilder out) {
        // Hidden or gone views are skipped together with everything under them; empty texts are
        // skipped too.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(indent).append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), indent + "  ", out);
    }
}
