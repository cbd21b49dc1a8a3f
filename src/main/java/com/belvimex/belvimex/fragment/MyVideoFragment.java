/*
 * Lists the video download folder as rows with generated thumbnails, and offers play, single-file
 * delete and delete-all. initViews runs once the layout is inflated and starts the first listing.
 * The delete listeners call loadVideoFiles again after they change the folder. Each listing
 * rebuilds videoFiles and a new adapter, and the delete-all button checks videoFiles before it
 * asks for confirmation.
 */
package com.belvimex.belvimex.fragment;

import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.belvimex.belvimex.adapter.OnVideoActionListener;
import com.belvimex.belvimex.adapter.VideoAdapter;
import com.belvimex.belvimex.model.ThumbnailItem;
import com.belvimex.belvimex.toast.ToastUtils;

import java.util.ArrayList;

public class MyVideoFragment extends Fragment implements View.OnClickListener, OnVideoActionListener {

    private View rootView;
    private RecyclerView videoList;
    private LinearLayout deleteAllButton;

    private TextView emptyView;
    /**
     * Thumbnail items for the current listing; the delete-all check uses this, so it is empty when
     * the last listing found no file.
     */
    private ArrayList videoFiles;

    /**
     * Package-visible so VideoListRefresher can refresh it; a new adapter replaces it on every
     * non-empty listing.
     */
    VideoAdapter adapter;




    /**
     * Needs rootView set first, because the first listing writes to the views looked up here.
     */
    private void initViews() {

        videoList = (RecyclerView) rootView.findViewById(R.id.f_video_list);
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));

        emptyView = (TextView) rootView.findViewById(R.id.f_video_nothing);

        deleteAllButton = (LinearLayout) rootView.findViewById(R.id.btn_all_del_video);
        deleteAllButton.setOnClickListener(this);

        loadVideoFiles();
    }



    public void loadVideoFiles() {
        try {
            // Reset before the listing, so a failed or empty listing leaves it empty and the
            // delete-all button only shows a toast.
            videoFiles = new ArrayList();
            // This local array shadows the RecyclerView field, hence this.videoList below. In the
            // catch block the local is out of scope, so there videoList means the field again.
            String[] videoList = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/M_DOWNLOADER/MOVIE/").list();
            if (videoList.length <= 0) {

                emptyView.setVisibility(View.VISIBLE);
                this.videoList.setVisibility(View.GONE);

            } else {
                for (int idx = 0; idx < videoList.length; idx++) {
                    String movieFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/M_DOWNLOADER/MOVIE//" + videoList[idx]).getPath();
                    // Each thumbnail is generated synchronously in listing order, so three files
                    // mean three decodes before the list appears. A file that ThumbnailUtils
                    // cannot decode gets a null bitmap.
                    videoFiles.add(new ThumbnailItem(videoList[idx], ThumbnailUtils.createVideoThumbnail(movieFilePath, MediaStore.Video.Thumbnails.MINI_KIND)));
                }

                // The fragment registers itself on the adapter to receive play and delete
                // requests.
                adapter = new VideoAdapter(getActivity(), videoFiles);
                adapter.setOnVideoActionListener(this);
                this.videoList.setAdapter(adapter);
                // getActivity() is dereferenced here, so the fragment must be attached.
                getActivity().runOnUiThread(new VideoListRefresher(this));
            }
        } catch (Exception e){
            e.printStackTrace();
            // A missing folder makes list() return null, so the length check throws and lands
            // here, showing the empty message.
            emptyView.setVisibility(View.VISIBLE);
            videoList.setVisibility(View.GONE);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_myvideo, container, false);

        initViews();

        return rootView;
    }


    @Override
    public void confirmDelete(String path) {
        Log.e("MyVideoFragment", "onDelete : " + path);
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getActivity());
        deleteDialog.setTitle(R.string.dialog_delete_title);
        deleteDialog.setMessage(R.string.dialog_delete_text);
        // The path goes unchanged into DeleteVideoListener, which resolves it under the external
        // storage root and reloads the list.
        deleteDialog.setPositiveButton(R.string.common_delete, new DeleteVideoListener(this, path));
        deleteDialog.setNegativeButton(R.string.common_cancel, new CancelVideoListener(this));
        deleteDialog.create().show();
    }


    @Override
    public void playVideo(String path) {
        try {
            Intent videoIntent = new Intent(Intent.ACTION_VIEW);

            // The path is appended to a fixed storage root, so it must be relative to that root.
            // With no video app, startActivity throws and the toast is shown.
            videoIntent.setDataAndType(Uri.parse("file:///storage/emulated/0/" + path), "video/*");

            startActivity(videoIntent);

        } catch (Exception e) {
            ToastUtils.showToast(getActivity(), R.string.toast_error_device_not_support);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_all_del_video) {
            // The list is empty after an empty or failed listing, so only a toast appears then.
            if(videoFiles == null || videoFiles.size() <= 0){
                ToastUtils.showToast(getActivity(), R.string.toast_error_empty_files);
            } else {
                AlertDialog.Builder deleteAllDialog = new AlertDialog.Builder(getActivity());
                deleteAllDialog.setTitle(R.string.dialog_all_delete_title);
                deleteAllDialog.setMessage(R.string.dialog_all_delete_text);
                deleteAllDialog.setPositiveButton(R.string.common_delete, new DeleteAllVideosListener(this));
                deleteAllDialog.setNegativeButton(R.string.common_cancel, new CancelAllVideosListener(this));
                deleteAllDialog.create().show();
            }
        }
    }
}
