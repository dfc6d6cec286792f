/* Stand-in for the channel SDK's pay listener (com.elbeto.sdk.union.api): called members only. */
package com.elbeto.sdk.union.api;

import android.os.Bundle;

public interface OnPayListener {
    /** data carries "key_order_id". */
    void onPaySuccess(Bundle data);

    void onPayFailed(String errorMsg);

    void onPayCancel();
}
