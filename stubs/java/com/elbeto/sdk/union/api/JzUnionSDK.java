/*
 * Stand-in for the channel's sign-in and billing SDK (com.elbeto.sdk.union.api.JzUnionSDK):
 * called members only. Login signs the device in with a user id kept per install and a fresh
 * token; logout hands a new session to the logout listener; pay keeps the listener and hands the
 * order to the channel's own pay flow, PayHelper.
 */
package com.elbeto.sdk.union.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elbeto.sdk.pay.PayHelper;
import com.elbeto.sdk.pay.SdkGlobals;

import java.util.UUID;

public class JzUnionSDK {
    private static final String PREFS = "jz_union_stub";

    private static OnLogoutListener logoutListener;
    private static OnTrumpetSwitchListener trumpetSwitchListener;
    private static OnPayListener payListener;
    private static RoleInfo roleInfo;

    public static void onCreate(Activity activity) {
        SdkGlobals.setContext(activity.getApplicationContext());
    }

    public static void onStart(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onBackPressed(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] results) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void setOnSdkLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public static void setOnTrumpetSwitchListener(OnTrumpetSwitchListener listener) {
        trumpetSwitchListener = listener;
    }

    public static void login(Activity activity, OnLoginListener listener) {
        listener.onLoginSuccess(newSession(activity));
    }

    public static void logout(Activity activity) {
        if (logoutListener != null) {
            logoutListener.onLogout(newSession(activity));
        }
    }

    public static void pay(Activity activity, PayInfo info, OnPayListener listener) {
        payListener = listener;
        PayHelper.getInstance().submitOrder(activity, info);
    }

    /** The listener of the last pay call, which the pay launcher answers. */
    public static OnPayListener getPayListener() {
        return payListener;
    }

    public static void reportRoleInfo(RoleInfo info) {
        roleInfo = info;
    }

    public static void exitSdk(Activity activity, RoleInfo info, OnExitListener listener) {
        roleInfo = info;
        listener.onSdkExit();
    }

    private static Bundle newSession(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = sp.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("user_id", userId).apply();
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_user_id", userId);
        bundle.putString("key_token", UUID.randomUUID().toString());
        return bundle;
    }
}
