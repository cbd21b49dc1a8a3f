/*
 * Runs on the UI thread to refresh whichever video adapter the fragment holds at that moment.
 */
package com.belvimex.belvimex.fragment;

class VideoListRefresher implements Runnable {

    final MyVideoFragment fragment;

    VideoListRefresher(MyVideoFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        fragment.adapter.refresh();
    }
}
