package com.belvimex.belvimex;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric's Environment makes a folder of every path asked of getExternalStoragePublicDirectory,
 * and fails for a file; Android only resolves the path under external storage, as the app expects.
 * robolectric.properties puts it in every run.
 */
@Implements(Environment.class)
public class PublicStorage extends ShadowEnvironment {

    /**
     * Resolves the path without creating anything, so a file path such as
     * "Movies/M_DOWNLOADER/MOVIE/clip.mp4" works as on a device.
     */
    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return new File(Environment.getExternalStorageDirectory(), type);
    }
}
