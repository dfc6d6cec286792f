package com.elbeto.sdk.pay;

import android.content.Context;

import com.elbeto.sdk.union.bridge.AbsSDKPlugin;

import java.util.UUID;

/**
 * The channel's shared state: its context, the current plugin (none unless one is set), and the
 * transaction number and timestamp of each order.
 */
public class SdkGlobals {

    /**
     * Null until setContext is called. ToastUtil and PayTypeStore check for null before use.
     */
    private static Context context;
    private static AbsSDKPlugin currentPlugin;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static AbsSDKPlugin getCurrentPlugin() {
        return currentPlugin;
    }

    public static void setCurrentPlugin(AbsSDKPlugin plugin) {
        currentPlugin = plugin;
    }

    /**
     * A new number on each call, so each order has its own.
     */
    public static String getTransactionNo() {
        // A random UUID with the dashes removed: 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static long getTimestamp() {
        // Milliseconds since the epoch, read at the moment of the call.
        return System.currentTimeMillis();
    }
}
