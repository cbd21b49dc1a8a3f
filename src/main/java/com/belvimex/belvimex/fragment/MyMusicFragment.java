/*
 * Shows the files in the music download folder as a list, with actions to play a file, delete one,
 * or delete all. onCreateView inflates the layout, and initViews wires the views before the first
 * listing, because loadMusicFiles writes to those views. Each listing replaces the adapter and
 * records the file names in musicFiles, which the delete-all check reads. The delete listeners
 * call loadMusicFiles again after they change the folder.
 */
package com.belvimex.belvimex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvimex.belvimex.R;
import com.belvimex.belvimex.adapter.MusicAdapter;
import com.belvimex.belvimex.adapter.OnMusicActionListener;
import com.belvimex.belvimex.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class MyMusicFragment extends Fragment implements View.OnClickListener, OnMusicActionListener {

    private View rootView;

    private RecyclerView musicList;
    private LinearLayout deleteAllButton;

    private TextView emptyView;
    /**
     * Names from the last listing. This is null when the folder is missing, because the assignment
     * happens before the length check throws.
     */
    private String[] musicFiles;

    /**
     * Package-visible so MusicListRefresher can refresh it; a new adapter replaces it on every
     * non-empty listing.
     */
    MusicAdapter adapter;




    /**
     * Must run after rootView is inflated, because every lookup here, and the first listing,
     * depend on it.
     */
    private void initViews() {

        musicList = (RecyclerView) rootView.findViewById(R.id.f_music_list);
        musicList.setLayoutManager(new LinearLayoutManager(getActivity()));

        emptyView = (TextView) rootView.findViewById(R.id.f_music_nothing);

        deleteAllButton = (LinearLayout) rootView.findViewById(R.id.btn_all_del_music);
        deleteAllButton.setOnClickListener(this);

        loadMusicFiles();
    }

    public void loadMusicFiles(){
        try {
            musicFiles = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC + "/M_DOWNLOADER/MUSIC/").list();
            // An existing but empty folder shows the empty message and hides the list.
            if (musicFiles.length <= 0) {

                emptyView.setVisibility(View.VISIBLE);
                musicList.setVisibility(View.GONE);

            } else {
                // The names are copied in listing order, so three files give three rows. A new
                // adapter is built each time instead of updating the old one.
                ArrayList<String> fileList = new ArrayList<>(Arrays.asList(musicFiles));
                adapter = new MusicAdapter(fileList);
                adapter.setOnMusicActionListener(this);
                musicList.setAdapter(adapter);
                // getActivity() is dereferenced here, so the fragment must be attached.
                getActivity().runOnUiThread(new MusicListRefresher(this));
            }
        } catch (Exception e){
            // A missing folder yields a null list and lands here as well
            e.printStackTrace();
            // On any failure the list is hidden and the empty message is shown, the same as for an
            // empty folder.
            emptyView.setVisibility(View.VISIBLE);
            musicList.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_mymusic, container, false);

        initViews();

        Log.e("MyMusicFragment", "onCreateView");
        return rootView;
    }


    @Override
    public void playMusic(String path) {
        Log.e("MyMusicFragment", path+"");
        try {
            Intent musicIntent = new Intent(Intent.ACTION_VIEW);

            // The path is appended to a fixed storage root, so callers pass it relative to that
            // root, the same form that DeleteMusicListener resolves.
            musicIntent.setDataAndType(Uri.parse("file:///storage/emulated/0/" + path), "audio/*");

            startActivity(musicIntent);

        } catch (Exception e) {
            e.printStackTrace();

            ToastUtils.showToast(getActivity(), R.string.toast_error_device_not_support);
        }
    }


    @Override
    public void confirmDelete(String path) {
        Log.e("MyMusicFragment", path+"");
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getActivity());
        deleteDialog.setTitle(R.string.dialog_delete_title);
        deleteDialog.setMessage(R.string.dialog_delete_text);
        // Only the positive button deletes. The path goes unchanged into DeleteMusicListener,
        // which reloads the list afterwards.
        deleteDialog.setPositiveButton(R.string.common_delete, new DeleteMusicListener(this, path));
        deleteDialog.setNegativeButton(R.string.common_cancel, new CancelMusicListener(this));
        deleteDialog.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("MyMusicFragment", "onResume");
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_all_del_music) {
            // musicFiles is null after a missing folder and empty after an empty one; both cases
            // show a toast instead of the dialog.
            if(musicFiles == null || musicFiles.length <= 0){
                ToastUtils.showToast(getActivity(), R.string.toast_error_empty_files);
            } else {
                AlertDialog.Builder deleteAllDialog = new AlertDialog.Builder(getActivity());
                deleteAllDialog.setTitle(R.string.dialog_all_delete_title);
                deleteAllDialog.setMessage(R.string.dialog_all_delete_text);
                deleteAllDialog.setPositiveButton(R.string.common_delete, new DeleteAllMusicListener(this));
                deleteAllDialog.setNegativeButton(R.string.common_cancel, new CancelAllMusicListener(this));
                deleteAllDialog.create().show();
            }
        }
    }

}
