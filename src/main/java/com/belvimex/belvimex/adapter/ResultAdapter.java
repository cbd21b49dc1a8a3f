/*
 * Shows SearchResultItem rows from a list the owner fills, then redraws with refresh. Binding a
 * row sets a tap handler that reports the view, position and item to the OnItemClickListener.
 * Binding the last position calls OnLoadMoreListener so the owner can fetch and append the next
 * page. Both listeners are optional and are checked for null.
 */
package com.belvimex.belvimex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvimex.belvimex.R;
import com.belvimex.belvimex.model.SearchResultItem;

import java.util.ArrayList;

/**
 * Shows search results as title and channel; binding the last row asks for the next page.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultHolder> {

    private final Context context;
    private final ArrayList<SearchResultItem> items;
    private OnLoadMoreListener loadMoreListener;
    private OnItemClickListener itemClickListener;

    /**
     * The raw ArrayList is stored unchecked. An element that is not a SearchResultItem fails with
     * ClassCastException only when its row is bound.
     */
    public ResultAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context. attachToRoot is false because RecyclerView attaches
        // the row itself.
        return new ResultHolder(LayoutInflater.from(context).inflate(R.layout.item_result, parent, false));
    }

    @Override
    public void onBindViewHolder(final ResultHolder holder, final int position) {
        final SearchResultItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.channel.setText(item.getChannelTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time, not a fresh adapter position.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(view, position, item);
            }
        });
        // Fires on every bind of the last row. With 10 items, binding position 9 triggers it, and
        // a redraw that rebinds that row triggers it again. Nothing here stops repeat calls, so
        // the listener decides whether to load.
        if (position == items.size() - 1 && loadMoreListener != null)
            loadMoreListener.onLoadMore();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView channel;

        ResultHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.result_title);
            channel = (TextView) view.findViewById(R.id.result_channel);
        }
    }
}
