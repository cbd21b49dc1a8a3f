/*
 * Closes the delete-all confirmation dialog when its cancel button is pressed, leaving every music
 * file in place.
 */
package com.belvimex.belvimex.fragment;

import android.content.DialogInterface;

class CancelAllMusicListener implements DialogInterface.OnClickListener {

    final MyMusicFragment fragment;

    CancelAllMusicListener(MyMusicFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
