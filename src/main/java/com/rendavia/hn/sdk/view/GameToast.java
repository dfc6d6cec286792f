/*
 * Wraps an AlertDialog.Builder preset with a warning title and message. The setters adjust it
 * through chained calls and shows displays it, so setters take effect only if they run before
 * shows.
 */
package com.rendavia.hn.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 错误提示
 */
public class GameToast {
    AlertDialog.Builder builder;

    public GameToast(Activity context) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle("警告提示");
        builder.setMessage("服务器地址异常，记得联系技术大大");
        builder.setCancelable(true);
    }

    public GameToast setPositiveButtons(DialogInterface.OnClickListener click) {
        builder.setPositiveButton("我理解了", click);
        return this;
    }

    public GameToast setText(String title, String message) {
        builder.setTitle(title);
        builder.setMessage(message);
        return this;
    }

    public GameToast setMsg(String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * Each call builds and shows a new dialog from the builder's current settings.
     */
    public GameToast shows() {
        builder.show();
        return this;
    }
}
