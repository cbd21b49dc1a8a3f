/*
 * Posted to the UI thread after a page of results is parsed, so the search adapter redraws with
 * the appended items.
 */
package com.belvimex.belvimex.activities;

class RefreshResultsTask
    implements Runnable
{

    final SearchActivity activity;

    RefreshResultsTask(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void run()
    {
        activity.adapter.refresh();
    }
}
