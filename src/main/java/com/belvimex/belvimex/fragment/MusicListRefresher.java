/*
 * Runs on the UI thread to refresh whichever music adapter the fragment holds at that moment.
 */
package com.belvimex.belvimex.fragment;

class MusicListRefresher implements Runnable {

    final MyMusicFragment fragment;

    MusicListRefresher(MyMusicFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        fragment.adapter.refresh();
    }
}
