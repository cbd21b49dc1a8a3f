/*
 * Deletes one video file when the confirmation dialog's delete button is pressed, then reloads the
 * fragment's list. The path is resolved under the external storage root, the same root that
 * playVideo prefixes.
 */
package com.belvimex.belvimex.fragment;

import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;

import com.belvimex.belvimex.R;
import com.belvimex.belvimex.toast.ToastUtils;

import java.io.File;

class DeleteVideoListener implements DialogInterface.OnClickListener {

    final MyVideoFragment fragment;
    final String path;

    DeleteVideoListener(MyVideoFragment fragment, final String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            File pathFile = Environment.getExternalStoragePublicDirectory(this.path);

            // A missing file only logs an error and skips the reload; any exception shows the
            // delete-failed toast.
            if (pathFile.exists()) {
                pathFile.delete();
                fragment.loadVideoFiles();
            } else {
                Log.e("MyVideoFragment", "파일이 존재하지 않습니다.");
            }
        } catch (Exception e) {
            ToastUtils.showToast(fragment.getActivity(), R.string.toast_error_file_not_delete);
        }
    }
}
