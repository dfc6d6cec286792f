/* Stand-in for the channel SDK's logout listener (com.elbeto.sdk.union.api): called members only. */
package com.elbeto.sdk.union.api;

import android.os.Bundle;

public interface OnLogoutListener {
    /** bundle carries the new session's "key_user_id" and "key_token". */
    void onLogout(Bundle bundle);
}
