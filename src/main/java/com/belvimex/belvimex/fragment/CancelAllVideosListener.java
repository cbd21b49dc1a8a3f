/*
 * Closes the delete-all confirmation dialog when its cancel button is pressed, so no file in the
 * video folder is touched.
 */
package com.belvimex.belvimex.fragment;

import android.content.DialogInterface;

class CancelAllVideosListener implements DialogInterface.OnClickListener {

    final MyVideoFragment fragment;

    CancelAllVideosListener(MyVideoFragment downloadFragment) { this.fragment = downloadFragment; }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
