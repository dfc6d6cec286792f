package com.ch.sys.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ch.sys.sdk.utils.ResourceUtils;

/**
 * Base of the library's dialogs, in the "Dialog" style; keeps the context and one progress dialog.
 */
public class BaseDialog extends Dialog {
    protected Context mContext;
    private Dialog mProgressDialog;

    public BaseDialog(Context context) {
        // The style is looked up by name. If the app has no "Dialog" style, the id is 0 and the
        // context's default dialog theme applies.
        super(context, ResourceUtils.getStyleId(context, "Dialog"));
        mContext = context;
    }

    /**
     * Holds one progress dialog at a time: a second call replaces the reference, and
     * dismissProgressDialog dismisses only the latest.
     */
    public Dialog buildProgressDialog(Dialog dialog) {
        mProgressDialog = dialog;
        return dialog;
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
