package com.ch.sys.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.utils.AppCacheUtils;
import com.ch.sys.sdk.utils.UtilTools;
import com.ch.sys.sdk.widget.FloatingToastView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Start of the account library: the game calls init once, then shows MainDialog.
 */
public class ChSDK {
    public static boolean mShowSplash = false;

    /**
     * Static: one context and one pair of ids per process. A later init replaces them.
     */
    private static Context mContext;
    private static int mAppId;
    private static int mChannelId;
    private static boolean mLogined;
    private static FloatingToastView mFloatingView;

    /**
     * Keeps the context and ids, and fetches the SDK configuration from the server into the
     * "configuration" cache that MainDialog and FloatingToastView read.
     */
    public static void init(Context context, int appId, int channelId) {
        mContext = context;
        mAppId = appId;
        mChannelId = channelId;
        // A new start shows its own floating menu, on this context.
        mFloatingView = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", String.valueOf(appId));
        params.put("channelId", String.valueOf(channelId));
        // getUDID reads mContext, so this call has to come after mContext is set above.
        params.put("udid", getUDID());
        // Only onSuccess is handled: a failed fetch leaves the cache holding whatever an earlier
        // start stored, or nothing.
        HttpUtils.post(Api.OPEN_GAME, params, new HttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject, String msg) {
                // Kept only with a data object, the shape ConfigurationResponse is read from.
                if (jsonObject.optJSONObject("data") != null) {
                    // The whole answer is stored, not only its data. mContext is read when the
                    // answer arrives, so it is whatever context the latest init set.
                    AppCacheUtils.get(mContext).put("configuration", jsonObject.toString());
                }
            }
        });
    }

    public static Context getContext() {
        return mContext;
    }

    public static int getAppId() {
        return mAppId;
    }

    public static int getChannelId() {
        return mChannelId;
    }

    /**
     * The device's ANDROID_ID, else an id made once and kept in the preferences.
     */
    public static String getUDID() {
        // Needs init to have set mContext; before that, this throws.
        String udid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(udid)) {
            udid = UtilTools.get4Sp(mContext, "udid");
            if (TextUtils.isEmpty(udid)) {
                // 32 hex characters once the dashes are removed. It is stored so that later calls
                // return the same id while ANDROID_ID stays empty.
                udid = UUID.randomUUID().toString().replace("-", "");
                UtilTools.put2Sp(mContext, "udid", udid);
            }
        }
        return udid;
    }

    public static void setLogined(boolean logined) {
        mLogined = logined;
    }

    /**
     * Shows the one floating menu of this context, made on the first call.
     */
    public static void showFloatingView() {
        // init sets this back to null, so the first show after an init builds the view on the new
        // context.
        if (mFloatingView == null) {
            mFloatingView = new FloatingToastView(mContext);
        }
        mFloatingView.show();
    }

    public static void startHWebViewActivity(String url, String params, int urlType, String title) {
        Intent intent = new Intent(mContext, H5WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("params", params);
        intent.putExtra("url_type", urlType);
        intent.putExtra("title", title);
        // Needed because mContext may be a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
