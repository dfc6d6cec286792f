package com.elbeto.sdk.core.util;

import android.content.Context;
import android.widget.Toast;

import com.elbeto.sdk.pay.SdkGlobals;

/**
 * Shows a short toast on the channel's context; without one the message is only logged.
 */
public class ToastUtil {

    public static void show(String msg) {
        // The message is logged even when it is also shown. A toast needs a thread with a Looper.
        LogUtil.debug("toast: " + msg);
        Context ctx = SdkGlobals.getContext();
        if (ctx != null) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
