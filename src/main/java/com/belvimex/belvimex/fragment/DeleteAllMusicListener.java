/*
 * Deletes every regular file in the music download folder when the delete-all dialog is confirmed,
 * then has the fragment list the folder again so the screen matches the disk.
 */
package com.belvimex.belvimex.fragment;

import android.content.DialogInterface;
import android.os.Environment;

import com.belvimex.belvimex.R;
import com.belvimex.belvimex.toast.ToastUtils;

import java.io.File;

class DeleteAllMusicListener implements DialogInterface.OnClickListener {

    final MyMusicFragment fragment;

    DeleteAllMusicListener(MyMusicFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try{
            // A missing folder gives null here, so the loop throws and the catch shows the toast
            // without reloading.
            String[] musicList = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC+"/M_DOWNLOADER/MUSIC/").list();
            for(int idx=0; idx<musicList.length; idx++){
                File musicFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC+"/M_DOWNLOADER/MUSIC/"+musicList[idx]).getPath());
                if(musicFile.exists()){
                    // Only regular files are deleted; subfolders stay in place.
                    if(musicFile.isFile()){
                        musicFile.delete();
                    }
                }
            }
            fragment.loadMusicFiles();

        } catch (Exception e){
            ToastUtils.showToast(fragment.getActivity(), R.string.toast_error_file_not_delete);
        }
    }
}
