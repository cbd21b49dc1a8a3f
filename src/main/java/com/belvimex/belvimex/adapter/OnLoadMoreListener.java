package com.belvimex.belvimex.adapter;

/**
 * Asked for the next page when the list's last row is bound.
 */
public interface OnLoadMoreListener {
    /**
     * Called again each time the last row is bound anew.
     */
    void onLoadMore();
}
