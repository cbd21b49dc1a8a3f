/*
 * Closes the single-file delete confirmation dialog when cancel is pressed; the chosen music file
 * stays as it is.
 */
package com.belvimex.belvimex.fragment;

import android.content.DialogInterface;

class CancelMusicListener implements DialogInterface.OnClickListener {

    final MyMusicFragment fragment;

    CancelMusicListener(MyMusicFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
