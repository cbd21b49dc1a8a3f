/*
 * Binds ThumbnailItem entries to item_video rows. A row shows the bitmap and the title, and builds
 * a file path from the title. A row tap passes that path to the listener's playVideo, and the
 * delete button passes it to confirmDelete. The list is held by reference, so the owner changes it
 * and then calls refresh to redraw.
 */
package com.belvimex.belvimex.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvimex.belvimex.R;
import com.belvimex.belvimex.model.ThumbnailItem;

import java.util.ArrayList;

/**
 * Lists the downloaded videos with their thumbnails; a row plays its file, its delete button asks
 * to delete it.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    private final Context context;
    private final ArrayList<ThumbnailItem> items;
    /**
     * Must be set before rows can be tapped, since the click handlers call it without a null
     * check.
     */
    private OnVideoActionListener listener;

    /**
     * The raw ArrayList is stored unchecked, so a wrong element type fails only when its row is
     * bound.
     */
    public VideoAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public void setOnVideoActionListener(OnVideoActionListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        ThumbnailItem item = items.get(position);
        // The title doubles as the file name, extension included. "clip.mp4" gives
        // "Movies/M_DOWNLOADER/MOVIE/clip.mp4", since DIRECTORY_MOVIES is "Movies". The path is
        // relative to external storage.
        final String path = Environment.DIRECTORY_MOVIES + "/M_DOWNLOADER/MOVIE/" + item.getTitle();
        holder.thumbnail.setImageBitmap(item.getThumbnail());
        holder.title.setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.playVideo(path);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.confirmDelete(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;
        final View delete;

        VideoHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.video_thumbnail);
            title = (TextView) view.findViewById(R.id.video_title);
            delete = view.findViewById(R.id.video_delete);
        }
    }
}
