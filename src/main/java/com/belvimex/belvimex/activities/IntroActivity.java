package com.belvimex.belvimex.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.gun0912.tedpermission.a_2;
import com.gun0912.tedpermission.e;
import com.belvimex.belvimex.R;

import java.util.ArrayList;

/**
 * Handles the results of the storage permission request started in onCreate.
 */
public class IntroActivity extends AppCompatActivity implements a_2
{
    @Override
    public void a(ArrayList arraylist)
    {
        // Closes the intro without opening the main screen.
        finish();
    }

    @Override
    public void c_()
    {
        (new Handler()).postDelayed(new OpenMainTask(this), 1500L);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Downloads are written under the public Movies and Music folders, so both storage
        // permissions are requested before the app continues.
        setContentView(R.layout.activity_intro);
        (new e(this)).a(this).a(R.string.info_permission).a(new String[] {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
        }).a();
    }
}
