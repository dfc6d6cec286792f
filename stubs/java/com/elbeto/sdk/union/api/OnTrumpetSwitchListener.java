/* Stand-in for the channel SDK's alt-account switch listener (com.elbeto.sdk.union.api): called members only. */
package com.elbeto.sdk.union.api;

import android.os.Bundle;

public interface OnTrumpetSwitchListener {
    void onTrumpetSwitch(Bundle data);
}
