/*
 * Stand-in for the channel's billing launcher (com.elbeto.sdk.core.util.PayLauncher), which starts
 * the pay apps and the cashier. It records the pay type and answers the kept pay listener unpaid;
 * only a test's own call to setAnswerPaid makes it answer paid.
 */
package com.elbeto.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elbeto.sdk.core.store.PayTypeStore;
import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;

public class PayLauncher {
    /** The type recorded for the default cashier. */
    public static final int TYPE_DEFAULT = 0;

    private static boolean answerPaid;

    /** For tests only. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static void startPay(Activity activity, PayInfo payInfo, int type) {
        PayTypeStore.getInstance().setLastPayType(type);
        answer(payInfo);
    }

    public static void startDefaultPay(Activity activity, PayInfo payInfo) {
        PayTypeStore.getInstance().setLastPayType(TYPE_DEFAULT);
        answer(payInfo);
    }

    public static boolean isSupported(Context ctx, String packageName) {
        if (ctx == null) {
            return false;
        }
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void answer(PayInfo payInfo) {
        OnPayListener listener = JzUnionSDK.getPayListener();
        if (listener == null) {
            return;
        }
        if (answerPaid) {
            Bundle data = new Bundle();
            data.putString("key_order_id", payInfo.getOrderId());
            listener.onPaySuccess(data);
        } else {
            listener.onPayFailed("unpaid");
        }
    }
}
