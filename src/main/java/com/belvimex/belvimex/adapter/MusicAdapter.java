/*
 * Binds downloaded music file names to item_music rows. A row shows its name and builds a path
 * from it; a row tap passes that path to the listener's playMusic, and the delete button passes it
 * to confirmDelete. The list is held by reference, so the owner edits it and then calls refresh to
 * redraw every row.
 */
package com.belvimex.belvimex.adapter;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvimex.belvimex.R;

import java.util.ArrayList;

/**
 * Lists the downloaded music file names; a row plays its file, its delete button asks to delete it.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicHolder> {

    /**
     * Stored as given, not copied; the owner's later changes show once refresh is called.
     */
    private final ArrayList<String> fileNames;
    /**
     * Must be set before any row can be tapped, since both click handlers call it without a null
     * check.
     */
    private OnMusicActionListener listener;

    public MusicAdapter(ArrayList<String> fileNames) {
        this.fileNames = fileNames;
    }

    public void setOnMusicActionListener(OnMusicActionListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(MusicHolder holder, int position) {
        // The path is relative to external storage: "a.mp3" becomes
        // "Music/M_DOWNLOADER/MUSIC/a.mp3", since DIRECTORY_MUSIC is "Music". It is final so each
        // handler keeps the path of the row it was bound to.
        final String path = Environment.DIRECTORY_MUSIC + "/M_DOWNLOADER/MUSIC/" + fileNames.get(position);
        holder.name.setText(fileNames.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.playMusic(path);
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
        return fileNames.size();
    }

    static class MusicHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        MusicHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.music_name);
            delete = view.findViewById(R.id.music_delete);
        }
    }
}
