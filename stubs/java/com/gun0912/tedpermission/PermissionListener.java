/*
 * Stand-in for TedPermission's permission listener (the library is not served here): only what
 * IntroActivity calls.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    /** Every asked permission is granted. */
    void onPermissionGranted();

    /** Gets the permissions that are denied. */
    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
