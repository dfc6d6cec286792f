/*
 * Shows a dialog built from resources looked up by name at runtime and reports the tapped pay type
 * to a single listener.
 */
package com.elbeto.sdk.union.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Lets the player choose how to pay: choice 1 (WeChat) or choice 2 (Alipay).
 */
public class PaySelectDialog extends Dialog {

    public interface OnPayTypeSelectListener {
        void onPayTypeSelect(int payType);
    }

    private OnPayTypeSelectListener listener;

    public PaySelectDialog(Activity activity) {
        super(activity);
        // Resources are found by name in the activity's package, so the layout and both view ids
        // must exist there; getIdentifier returns 0 for a missing name.
        setContentView(id(activity, "pay_select_dialog", "layout"));
        bind(activity, "pay_select_wx", 1);
        bind(activity, "pay_select_ali", 2);
    }

    /**
     * Can be set or replaced after construction, since each click reads the field when tapped.
     */
    public void setOnPayTypeSelectListener(OnPayTypeSelectListener listener) {
        this.listener = listener;
    }

    private void bind(Activity activity, String name, final int payType) {
        findViewById(id(activity, name, "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first; with no listener set a tap only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onPayTypeSelect(payType);
                }
            }
        });
    }

    private static int id(Activity activity, String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
