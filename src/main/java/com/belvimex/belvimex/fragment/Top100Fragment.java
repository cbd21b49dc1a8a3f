/*
 * Shows a paged list of YouTube search results for a fixed query, and opens the player activity
 * for a tapped item. onCreateView builds the list and adapter around topItems and sends the first
 * search. Each reply arrives as a JSON string in onResult, which saves the page metadata, appends
 * the items and posts a refresh. The adapter's load-more callback asks for the next page with the
 * saved token until endReached is set.
 */
package com.belvimex.belvimex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvimex.belvimex.R;
import com.belvimex.belvimex.adapter.OnItemClickListener;
import com.belvimex.belvimex.adapter.OnLoadMoreListener;
import com.belvimex.belvimex.adapter.ResultAdapter;
import com.belvimex.belvimex.activities.YouTubePlayerActivity;
import com.belvimex.belvimex.api.ResultCallback;
import com.belvimex.belvimex.api.YoutubeApi;
import com.belvimex.belvimex.model.SearchResponse;
import com.belvimex.belvimex.model.SearchResultItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Top100Fragment extends Fragment implements OnItemClickListener, OnLoadMoreListener, ResultCallback {

    private View rootView;
    private RecyclerView topList;

    /**
     * The search term sent with every request, for the first page and for later ones.
     */
    private String query = "kpop";
    /**
     * Handed to topAdapter once; each page is appended here and the adapter is then refreshed.
     */
    private ArrayList topItems;

    /**
     * Package-visible so Top100ListRefresher can refresh it.
     */
    ResultAdapter topAdapter;

    /**
     * Holds the last page's metadata; onLoadMore reads the next-page token from it, so it must be
     * set by one result before a second page is requested.
     */
    private SearchResponse pageInfo;
    /**
     * Set once an empty or last page arrives, and it stops all further requests.
     */
    private boolean endReached;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_top100, container, false);
        topList = (RecyclerView) rootView.findViewById(R.id.f_top100_list);
        topList.setLayoutManager(new LinearLayoutManager(getActivity()));
        topItems = new ArrayList();
        topAdapter = new ResultAdapter(getActivity(), topItems);
        topAdapter.setOnLoadMoreListener(this);
        topAdapter.setOnItemClickListener(this);
        topList.setAdapter(topAdapter);
        // The first request is sent as soon as the list exists, so onResult can append into
        // topItems.
        YoutubeApi.searchVideos(query, 10, "", this);

        return rootView;
    }


    @Override
    public void onItemClick(View view, int position, SearchResultItem resultItem) {

        Intent youtubeIntent = new Intent(getActivity(), YouTubePlayerActivity.class);

        // The whole SearchResultItem goes to the player as an extra under the key resultItem.
        youtubeIntent.putExtra("resultItem", resultItem);
        startActivity(youtubeIntent);
    }



    @Override
    public void onResult(Object result) {
        // The progress indicator is dismissed before parsing, so it closes even when the reply
        // cannot be parsed.
        YoutubeApi.dismissProgress();
        try {
            // The result is cast to String, so the callback must deliver the raw response body.
            JSONObject responseJson = new JSONObject((String) result);
            JSONObject pageInfoJson = responseJson.getJSONObject("pageInfo");

            String itemsJson = responseJson.getString("items");

            // The last page has no nextPageToken; it sets endReached below.
            this.pageInfo = new SearchResponse(responseJson.getString("kind"),
                    responseJson.getString("etag"),
                    responseJson.optString("nextPageToken"),
                    responseJson.getString("regionCode"),
                    pageInfoJson.getString("totalResults"),
                    pageInfoJson.getString("resultsPerPage"));

            JSONArray items = new JSONArray(itemsJson);
            // An empty or last page means there is nothing more to load
            if(items.length() <= 0 || !responseJson.has("nextPageToken")){
                endReached = true;
            }

            // Items are appended in reply order; a first page of 10 and a second of 10 leave 20
            // rows.
            for (int idx = 0; idx < items.length(); idx++) {




                JSONObject item = items.getJSONObject(idx);




                // The id kind picks the ID field: a kind containing "video" reads videoId, and any
                // other kind reads playlistId. A missing key throws, which skips the rest of this
                // page and the refresh.
                SearchResultItem resultItem = new SearchResultItem(item.getString("kind"),
                        item.getString("etag"),
                        item.getJSONObject("id").getString("kind"),
                        item.getJSONObject("id").getString("kind").contains("video") ? item.getJSONObject("id").getString("videoId") : item.getJSONObject("id").getString("playlistId"),
                        item.getJSONObject("snippet").getString("publishedAt"),
                        item.getJSONObject("snippet").getString("channelId"),
                        item.getJSONObject("snippet").getString("title"),
                        item.getJSONObject("snippet").getString("description"),
                        item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("default").getString("url"),
                        item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url"),
                        item.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("high").getString("url"),
                        item.getJSONObject("snippet").getString("channelTitle"));

                topItems.add(resultItem);

            }

            // runOnUiThread makes the refresh happen on the UI thread, whatever thread delivers
            // the callback.
            this.getActivity().runOnUiThread(new Top100ListRefresher(this));


        } catch (Exception e) {
            // A failure after the metadata is read still leaves pageInfo and endReached updated,
            // so the next load-more moves past this page.
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadMore() {
        // pageInfo must already hold the previous reply's token. The progress indicator shown here
        // is dismissed in onResult.
        if(!endReached){
            YoutubeApi.showProgress(getActivity());
            YoutubeApi.searchVideos(query, 10, pageInfo.getNextPageToken(), this);
        }
    }
}
