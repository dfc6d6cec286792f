/* Stand-in for the channel SDK's login listener (com.elbeto.sdk.union.api): called members only. */
package com.elbeto.sdk.union.api;

import android.os.Bundle;

public interface OnLoginListener {
    /** data carries "key_user_id" and "key_token". */
    void onLoginSuccess(Bundle data);

    void onLoginFailed(String message);
}
