/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package com.elbeto.sdk.core.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "ElbetoSDK";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
