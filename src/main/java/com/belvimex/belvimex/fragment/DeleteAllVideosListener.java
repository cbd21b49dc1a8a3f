/*
 * Deletes every regular file in the video download folder when the delete-all dialog is confirmed,
 * then has the fragment list the folder again so the rows and thumbnails match the disk.
 */
package com.belvimex.belvimex.fragment;

import android.content.DialogInterface;
import android.os.Environment;

import com.belvimex.belvimex.R;
import com.belvimex.belvimex.toast.ToastUtils;

import java.io.File;

class DeleteAllVideosListener implements DialogInterface.OnClickListener {

    final MyVideoFragment fragment;

    DeleteAllVideosListener(MyVideoFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try{
            // A missing folder gives null here, so the loop throws and the catch shows the toast
            // without reloading.
            String[] videoList = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES+"/M_DOWNLOADER/MOVIE/").list();
            for(int idx=0; idx<videoList.length; idx++){
                File videoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES+"/M_DOWNLOADER/MOVIE/"+videoList[idx]).getPath());
                if(videoFile.exists()){
                    // Only regular files are deleted; subfolders stay in place.
                    if(videoFile.isFile()){
                        videoFile.delete();
                    }
                }
            }
            fragment.loadVideoFiles();

        } catch (Exception e){
            ToastUtils.showToast(fragment.getActivity(), R.string.toast_error_file_not_delete);
        }
    }
}
