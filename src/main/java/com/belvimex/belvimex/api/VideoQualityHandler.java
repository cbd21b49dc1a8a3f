package com.belvimex.belvimex.api;

import cz.msebera.android.httpclient.Header;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Hands the raw video quality response to the listener as a string.
 */
final class VideoQualityHandler extends AsyncHttpResponseHandler {

	final ResultCallback listener;

	VideoQualityHandler(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		try {
			// Decoded with the default charset; a null body is caught and only logged.
			String responseString = new String(responseBody, 0, responseBody.length);
			listener.onResult(responseString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		try {
			// A null body is caught, and the listener is still told below.
			Log.e("DataParsing", "onFailure : " + new String(responseBody, 0, responseBody.length));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty answer, which no listener can parse, so it closes its progress and shows its error.
		listener.onResult("");
	}

}
