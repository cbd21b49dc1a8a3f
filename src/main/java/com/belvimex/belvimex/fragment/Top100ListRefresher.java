/*
 * Runs on the UI thread to refresh the fragment's result adapter after a page is appended.
 */
package com.belvimex.belvimex.fragment;

class Top100ListRefresher implements Runnable {

    final Top100Fragment fragment;

    Top100ListRefresher(Top100Fragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        fragment.topAdapter.refresh();
    }
}
