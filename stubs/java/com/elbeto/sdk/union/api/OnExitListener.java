/* Stand-in for the channel SDK's exit listener (com.elbeto.sdk.union.api): called members only. */
package com.elbeto.sdk.union.api;

public interface OnExitListener {
    void onSdkExit();
}
