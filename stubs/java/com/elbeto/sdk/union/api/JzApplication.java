/*
 * Stand-in for the channel SDK's Application (com.elbeto.sdk.union.api): hands its context to
 * SdkGlobals when it has one (an instance made with new and never attached has none).
 */
package com.elbeto.sdk.union.api;

import android.app.Application;

import com.elbeto.sdk.pay.SdkGlobals;

public class JzApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (getBaseContext() != null) {
            SdkGlobals.setContext(getApplicationContext());
        }
    }
}
