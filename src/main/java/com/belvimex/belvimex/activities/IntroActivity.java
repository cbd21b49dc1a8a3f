/*
 * Splash screen that uses TedPermission on start to request external storage read and write
 * permissions. If they are granted, it posts an OpenMainTask that opens the main screen after 1500
 * ms. If they are denied, the screen finishes without opening it.
 */
package com.belvimex.belvimex.activities;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.belvimex.belvimex.R;

import java.util.ArrayList;

public class IntroActivity extends AppCompatActivity implements PermissionListener
{
    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions)
    {
        finish();
    }

    @Override
    public void onPermissionGranted()
    {
        new Handler().postDelayed(new OpenMainTask(this), 1500L);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_intro);
        // This activity is the permission listener, so the outcome arrives in onPermissionGranted
        // or onPermissionDenied.
        new TedPermission(this).setPermissionListener(this).setDeniedMessage(R.string.info_permission).setPermissions(new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        }).check();
    }
}
