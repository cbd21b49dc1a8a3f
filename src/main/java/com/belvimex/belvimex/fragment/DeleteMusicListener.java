/*
 * Deletes one music file when the confirmation dialog's delete button is pressed, then reloads the
 * fragment's list. The path is resolved under the external storage root, the same root that
 * playMusic prefixes.
 */
package com.belvimex.belvimex.fragment;

import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;

import com.belvimex.belvimex.R;
import com.belvimex.belvimex.toast.ToastUtils;

import java.io.File;

class DeleteMusicListener implements DialogInterface.OnClickListener {

    final MyMusicFragment fragment;
    final String path;

    DeleteMusicListener(MyMusicFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            File pathFile = Environment.getExternalStoragePublicDirectory(this.path);

            // A missing file only logs an error and skips the reload; any exception shows the
            // delete-failed toast.
            if(pathFile.exists()){
                pathFile.delete();
                fragment.loadMusicFiles();
            } else {
                Log.e("MyMusicFragment", "파일이 존재하지 않습니다.");
            }
        } catch (Exception e) {
            ToastUtils.showToast(fragment.getActivity(), R.string.toast_error_file_not_delete);
        }
    }
}
