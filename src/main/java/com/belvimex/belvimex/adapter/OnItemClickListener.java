/*
 * Reports a tapped search row with its view, position and item.
 */
package com.belvimex.belvimex.adapter;

import android.view.View;

import com.belvimex.belvimex.model.SearchResultItem;

public interface OnItemClickListener {
    void onItemClick(View view, int position, SearchResultItem item);
}
