/*
 * Stand-in for TedPermission's permission listener (the library is not served here): only what
 * IntroActivity calls, under the names it calls.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface a_2 {

    /** Every asked permission is granted. */
    void c_();

    /** Gets the permissions that are denied. */
    void a(ArrayList deniedPermissions);
}
