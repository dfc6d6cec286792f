/*
 * Shows one web page in a full-screen WebView. onCreate adds the screen to OPENED and builds a
 * WebView with JavaScript on, navigation kept inside it, and downloads handed to
 * PJWebViewDownLoadListener. It then loads the url extra with the params extra appended. Back
 * walks the page history before leaving, and onDestroy removes the screen from OPENED.
 */
package com.ch.sys.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ch.sys.sdk.listener.PJWebViewDownLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Web page of the account library: loads the extras "url" + "params", titled by "title".
 */
public class H5WebViewActivity extends Activity {
    /** The pages open now; UtilTools.closeAllActivity finishes them. */
    public static final List<Activity> OPENED = new ArrayList<Activity>();

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen joins OPENED before any other setup, so every page created stays listed until
        // its onDestroy.
        OPENED.add(this);
        String url = getIntent().getStringExtra("url");
        String params = getIntent().getStringExtra("params");
        setTitle(getIntent().getStringExtra("title"));
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setDownloadListener(new PJWebViewDownLoadListener(this));
        setContentView(mWebView);
        // params is appended as it is, with no separator added; a null params loads url alone.
        mWebView.loadUrl(url + (params == null ? "" : params));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        OPENED.remove(this);
        super.onDestroy();
    }
}
