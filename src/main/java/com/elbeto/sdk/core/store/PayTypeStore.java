/*
 * Keeps the last pay type in the channel's SharedPreferences file through a lazily created
 * singleton. Every read and write goes through SdkGlobals' context, so before setContext a read
 * yields -1 and a write is dropped.
 */
package com.elbeto.sdk.core.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbeto.sdk.pay.ApiConstants;
import com.elbeto.sdk.pay.SdkGlobals;

/**
 * The last pay type used, kept in SharedPreferences; -1 when none.
 */
public class PayTypeStore {

    private static final String KEY_LAST_PAY_TYPE = "last_pay_type";

    private static PayTypeStore instance;

    /**
     * synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized PayTypeStore getInstance() {
        if (instance == null) {
            instance = new PayTypeStore();
        }
        return instance;
    }

    public int getLastPayType() {
        SharedPreferences sp = prefs();
        return sp == null ? -1 : sp.getInt(KEY_LAST_PAY_TYPE, -1);
    }

    public void setLastPayType(int payType) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply() updates the in-memory value at once and writes to disk in the background.
            sp.edit().putInt(KEY_LAST_PAY_TYPE, payType).apply();
        }
    }

    private SharedPreferences prefs() {
        Context ctx = SdkGlobals.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(ApiConstants.SP_FILE_NAME, Context.MODE_PRIVATE);
    }
}
