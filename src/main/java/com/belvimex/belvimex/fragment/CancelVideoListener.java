/*
 * Closes the single-file delete confirmation dialog when cancel is pressed; the chosen video file
 * stays as it is.
 */
package com.belvimex.belvimex.fragment;

import android.content.DialogInterface;

class CancelVideoListener implements DialogInterface.OnClickListener {

    final MyVideoFragment fragment;

    CancelVideoListener(MyVideoFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
