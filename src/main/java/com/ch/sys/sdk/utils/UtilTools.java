/*
 * Gives the account library small Android helpers around one private SharedPreferences file, which
 * holds a token per user and a JSON array of past user names. The token and history methods take
 * their Context from ChSDK, so ChSDK must hold one first; get4Sp and put2Sp take it from the
 * caller. The rest cover toasts, permissions, dp-to-pixel conversion, screen size, storage state,
 * the public request params and their MD5 sign, and finishing open web pages.
 */
package com.ch.sys.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.ch.sys.sdk.ChSDK;
import com.ch.sys.sdk.H5WebViewActivity;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Helpers of the account library; the token store and the user-name history live in the
 * library's SharedPreferences.
 */
public class UtilTools {
    private static final String SP_NAME = "ch_sys_sdk";
    /**
     * Joined with the user name: "alice" is kept under "token_alice"; a null name gives
     * "token_null".
     */
    private static final String KEY_TOKEN = "token_";
    private static final String KEY_USER_NAMES = "user_names";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String get4Sp(Context context, String key) {
        // A missing key reads as "", so an absent token and a cleared one look the same.
        return getSp(context).getString(key, "");
    }

    public static void put2Sp(Context context, String key, String value) {
        // commit() writes synchronously and blocks the calling thread until the write ends; its
        // boolean result is dropped.
        getSp(context).edit().putString(key, value).commit();
    }

    /** The token kept for the user, "" when there is none. */
    public static String getTokenByUserName(String userName) {
        return get4Sp(ChSDK.getContext(), KEY_TOKEN + userName);
    }

    /** Keeps the user's token; "" clears it. */
    public static void saveUserToken(String userName, String token) {
        put2Sp(ChSDK.getContext(), KEY_TOKEN + userName, token);
    }

    /** The user names logged in before, the latest first; never null. */
    public static List<String> getUserNameList() {
        List<String> names = new ArrayList<String>();
        try {
            // Before the first save the value is "", which JSONArray rejects with JSONException,
            // giving an empty list; an unparsable value ends the same way.
            JSONArray array = new JSONArray(get4Sp(ChSDK.getContext(), KEY_USER_NAMES));
            for (int i = 0; i < array.length(); i++) {
                names.add(array.getString(i));
            }
        } catch (JSONException e) {
            // nothing kept yet
        }
        return names;
    }

    /** Moves the name to the head of the history. */
    public static void updateUserNameList(String userName) {
        List<String> names = getUserNameList();
        // remove(Object) drops the first equal entry, so names saved here appear once: [b, a, c]
        // with a gives [a, b, c]; a new name d gives [d, b, a, c].
        names.remove(userName);
        names.add(0, userName);
        put2Sp(ChSDK.getContext(), KEY_USER_NAMES, new JSONArray(names).toString());
    }

    public static void showToast(String msg) {
        Toast.makeText(ChSDK.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating to round: 3 dp at density 1.5 is 4.5, plus 0.5 is 5.0, giving
        // 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The public params as "k=v&...&". */
    public static String getPublicParams() {
        // The trailing & lets callers append further pairs directly.
        return "gameId=" + ChSDK.getAppId() + "&cid=" + ChSDK.getChannelId() + "&udid=" + ChSDK.getUDID() + "&";
    }

    /** The MD5 of the url, in lowercase hex. */
    public static String getSignByParams(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte non-negative and %02x pads it, so each byte
                // gives two digits and the sign is 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, a null url included, yields "" instead of throwing.
            return "";
        }
    }

    /** Finishes the open web pages. */
    public static void closeAllActivity() {
        // Loops over a copy, so changes to OPENED while pages finish do not disturb the iteration.
        for (Activity activity : new ArrayList<Activity>(H5WebViewActivity.OPENED)) {
            activity.finish();
        }
    }
}
