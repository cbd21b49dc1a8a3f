/*
 * Search results screen. It reads the keyword from the "word" extra, shows results in a
 * RecyclerView through ResultAdapter, and requests them with YoutubeApi.searchVideos, passing
 * itself as the callback. Each onResult parses one page, appends its items to the list shared with
 * the adapter and posts a refresh to the UI thread. onLoadMore requests the next page with the
 * stored page token until a page arrives empty or without a token. Tapping a result opens
 * YouTubePlayerActivity with that item; tapping the header closes the screen.
 */
package com.belvimex.belvimex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvimex.belvimex.R;
import com.belvimex.belvimex.adapter.OnItemClickListener;
import com.belvimex.belvimex.adapter.OnLoadMoreListener;
import com.belvimex.belvimex.adapter.ResultAdapter;
import com.belvimex.belvimex.api.ResultCallback;
import com.belvimex.belvimex.api.YoutubeApi;
import com.belvimex.belvimex.model.SearchResponse;
import com.belvimex.belvimex.model.SearchResultItem;
import com.belvimex.belvimex.toast.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity
    implements View.OnClickListener, OnItemClickListener, OnLoadMoreListener, ResultCallback
{

    /**
     * Package-visible so RefreshResultsTask can call refresh on it.
     */
    ResultAdapter adapter;
    private String keyword;
    private RecyclerView recyclerView;
    /**
     * The adapter receives this same list instance, so items appended here appear after the next
     * refresh.
     */
    private ArrayList resultItems;
    /**
     * Metadata of the latest page; onLoadMore takes the next-page token from it, so a first
     * onResult must have set it before load-more fires.
     */
    private SearchResponse pageInfo;
    private LinearLayout headerLayout;
    /**
     * Once set to true it is never reset during this activity's lifetime.
     */
    private boolean noMoreResults;
    private TextView keywordView;

    /**
     * Binds the views and the adapter before sending the first request with an empty page token,
     * so the first response fills a list the adapter already holds.
     */
    private void setupSearch(String keyword)
    {
        keywordView = (TextView)findViewById(R.id.search_keywd);
        keywordView.setText(keyword);
        recyclerView = (RecyclerView)findViewById(R.id.search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultItems = new ArrayList();
        adapter = new ResultAdapter(this, resultItems);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        YoutubeApi.searchVideos(keyword, 10, "", this);
    }

    private void bindHeader()
    {
        headerLayout = (LinearLayout)findViewById(R.id.search_header);
        headerLayout.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view, int i, SearchResultItem searchresultitem)
    {
        Intent intent = new Intent(this, YouTubePlayerActivity.class);
        // YouTubePlayerActivity reads the item back with getSerializableExtra under the same key.
        intent.putExtra("resultItem", searchresultitem);
        startActivity(intent);
    }

    /**
     * Appends one page of results and refreshes the list; any missing field but nextPageToken,
     * which the last page lacks, makes the whole page be skipped and the error only printed.
     */
    @Override
    public void onResult(Object obj)
    {
        YoutubeApi.dismissProgress();
        try
        {
            JSONObject response = new JSONObject((String)obj);
            // The items array is first read as a string and parsed into a JSONArray below.
            String itemsJson = response.getString("items");
            JSONObject pageInfoJson = response.getJSONObject("pageInfo");
            String totalResults = pageInfoJson.getString("totalResults");
            String resultsPerPage = pageInfoJson.getString("resultsPerPage");
            // optString lets a missing token pass without throwing, unlike every other field read
            // here.
            pageInfo = new SearchResponse(response.getString("kind"), response.getString("etag"), response.optString("nextPageToken"), response.getString("regionCode"), totalResults, resultsPerPage);
            JSONArray items = new JSONArray(itemsJson);
            // An empty or last page stops further load-more requests for the rest of this activity's
            // life.
            if(items.length() <= 0 || !response.has("nextPageToken"))
            {
                noMoreResults = true;
            }
            for(int i = 0; i < items.length(); i++)
            {
                JSONObject item = items.getJSONObject(i);
                // An id kind that contains "video" takes videoId; any other kind takes playlistId.
                // Each item needs every snippet field and the default, medium and high thumbnails.
                // A failure partway through keeps the earlier items of that page in the list, but
                // no refresh is posted.
                resultItems.add(new SearchResultItem(item.getString("kind"), item.getString("etag"), item.getJSONObject("id").getString("kind"), item.getJSONObject("id").getString("kind").contains("video") ? item.getJSONObject("id").getString("videoId") : item.getJSONObject("id").getString("playlistId"), item.getJSONObject("snippet").getString("publishedAt"), item.getJSONObject("snippet").getString("channelId"), item.getJSONObject("snippet").getString("title"), item.getJSONObject("snippet").getString("description"), item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default").getString("url"), item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url"), item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"), item.getJSONObject("snippet").getString("channelTitle")));
            }

            // runOnUiThread makes the adapter refresh happen on the UI thread, whichever thread
            // delivered the result.
            runOnUiThread(new RefreshResultsTask(this));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public void onLoadMore()
    {
        // After the last page, load-more events are ignored and no progress indicator is shown.
        if(!noMoreResults)
        {
            YoutubeApi.showProgress(this);
            // Uses the keyword saved in onCreate and the token from the most recent page.
            YoutubeApi.searchVideos(keyword, 10, pageInfo.getNextPageToken(), this);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        // The header is the only view this handler acts on; any other id returns without action.
        default:
            return;

        case R.id.search_header:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);
        try
        {
            noMoreResults = false;
            // A missing extra leaves the keyword null, and it is still passed to setupSearch.
            keyword = getIntent().getStringExtra("word");
            bindHeader();
            setupSearch(keyword);
            return;
        }
        catch(Exception exception)
        {
            // Any exception during setup closes the screen and shows a generic error toast.
            finish();

            ToastUtils.showToast(this, R.string.toast_error_normal);
        }
    }
}
