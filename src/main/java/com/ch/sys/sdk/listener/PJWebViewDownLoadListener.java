/*
 * Turns a WebView download request into an ACTION_VIEW intent for its url, leaving the download to
 * whichever app handles it; the user agent, disposition, type and length are ignored.
 */
package com.ch.sys.sdk.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download a web page starts to the browser.
 */
public class PJWebViewDownLoadListener implements DownloadListener {
    private Context mContext;

    public PJWebViewDownLoadListener(Context context) {
        mContext = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the intent start even when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
