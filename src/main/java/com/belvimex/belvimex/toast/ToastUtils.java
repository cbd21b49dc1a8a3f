/*
 * Shows a string resource as a long toast.
 */
package com.belvimex.belvimex.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context,int R_id){
        // Throws if R_id names no string resource.
        Toast.makeText(context,R_id,Toast.LENGTH_LONG).show();
    }
}
