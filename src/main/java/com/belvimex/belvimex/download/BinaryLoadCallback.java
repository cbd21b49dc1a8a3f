package com.belvimex.belvimex.download;

import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

/**
 * Answers FFmpeg's binary load; a failed load is only logged.
 */
class BinaryLoadCallback extends LoadBinaryResponseHandler {

    final DownloadReceiver receiver;

    BinaryLoadCallback(DownloadReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Only failure is answered: it is logged under the DownloadReceiver tag, and nothing else
     * happens.
     */
    @Override
    public void onFailure() {
        Log.e("DownloadReceiver", "loadBinary onFailure");
    }
}
