/*
 * Builds an Intent for H5WebViewActivity and starts it from the framework's current activity on
 * the main thread. The code decides which page opens: 10001 loads the fixed pay URL with data
 * appended as a query string, and any other code loads data itself as the URL with empty params.
 */
package com.rendavia.hn.sdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.ch.sys.sdk.H5WebViewActivity;
import com.ch.sys.sdk.http.Api;
import com.rendavia.hn.sdk.HNMGSDK;

/**
 * Opens the SDK's own pay page (10001) or the bind page (10002) in H5WebViewActivity.
 */
public class ChSysDuPay_Papa {
    public static final int PAY_MYSELF = 10001;
    public static final int PAY_BIND = 10002;

    private static ChSysDuPay_Papa instance;

    /**
     * The instance is created lazily on the first call, and later calls return that same instance.
     */
    public static ChSysDuPay_Papa getInstance() {
        if (instance == null) {
            instance = new ChSysDuPay_Papa();
        }
        return instance;
    }

    /**
     * For 10001 data is the order's key=value list, for 10002 the bind URL.
     */
    public void payByMSDKForMyself(final String data, final int code) {
        final Activity activity = HNMGSDK.getInstance().getActivity();
        final Intent intent = new Intent(activity, H5WebViewActivity.class);
        if (code == PAY_MYSELF) {
            intent.putExtra("url", Api.PAY_URL_MYSELF);
            intent.putExtra("params", "?" + data);
            intent.putExtra("title", "支付");
        } else {
            intent.putExtra("url", data);
            intent.putExtra("params", "");
            intent.putExtra("title", "实名认证");
        }
        intent.putExtra("url_type", 0);
        HNMGSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
