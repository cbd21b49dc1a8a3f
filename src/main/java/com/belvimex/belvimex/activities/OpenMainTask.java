/*
 * Delayed task posted by the intro screen: it starts MainActivity and then finishes the intro, so
 * Back does not return to it.
 */
package com.belvimex.belvimex.activities;

import android.content.Intent;

import com.belvimex.belvimex.MainActivity;

class OpenMainTask
    implements Runnable
{

    final IntroActivity activity;

    OpenMainTask(IntroActivity introactivity)
    {
        activity = introactivity;
    }

    @Override
    public void run()
    {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
