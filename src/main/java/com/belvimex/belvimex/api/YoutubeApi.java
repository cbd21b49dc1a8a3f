/*
 * Starts asynchronous HTTP requests and hands each result to a ResultCallback through a response
 * handler. It also keeps one static loading dialog. searchVideos sends a GET with search
 * parameters. The two fetch methods POST a video id to a downloader script whose base URL is read
 * from a system property. Each call makes its own client and returns at once. showProgress
 * replaces the stored dialog, so dismissProgress can only close the one shown last.
 */
package com.belvimex.belvimex.api;

import android.app.Activity;
import android.app.ProgressDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class YoutubeApi {

	private static ProgressDialog progressDialog;

	public static void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public static void showProgress(Activity activity) {
		progressDialog = ProgressDialog.show(activity, "Loading", "Loading...", true);
	}

	/**
	 * Results come ordered by view count for region KR. If building or sending throws, the
	 * exception is only printed and the listener is never called.
	 */
	public static void searchVideos(String keyword, int maxResult, String pageToken, final ResultCallback listener) {
		try {

			RequestParams params = new RequestParams();
			params.put("part", "snippet");
			params.put("maxResults",maxResult);
			params.put("type", "video");
			params.put("pageToken",pageToken);
			params.put("order", "viewCount");
			params.put("regionCode","KR");
			params.put("q", keyword);
			params.put("key", "YOUR_API_KEY");

			AsyncHttpClient client = new AsyncHttpClient();
			// Asynchronous; the listener gets the raw response body as a string, and an empty one
			// on failure.
			client.get(System.getProperty("belvimex.search.url", "https://www.googleapis.com/youtube/v3/search"), params, new SearchResponseHandler(listener));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void fetchVideoQualities(String vid, ResultCallback listener) {
		try {

			RequestParams params = new RequestParams();
			params.put("vid", vid);

			AsyncHttpClient client = new AsyncHttpClient();
			// The script name is appended to the base, so a configured base must end with a slash.
			client.post(System.getProperty("belvimex.downloader.url", "https://downloader.example/youtube/") + "GetMovieQuality.php", params, new VideoQualityHandler(listener));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void fetchMusicQualities(String vid, ResultCallback listener) {
		try {

			RequestParams params = new RequestParams();
			params.put("vid", vid);

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(System.getProperty("belvimex.downloader.url", "https://downloader.example/youtube/") + "GetMusicQuality.php", params, new MusicQualityHandler(listener));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
