/*
 * Stand-in for the channel SDK's Application (com.elbeto.sdk.union.api): hands its context to
 * SdkGlobals, as a channel Application does; the framework's Application attaches it first.
 */
package com.elbeto.sdk.union.api;

import android.app.Application;

import com.elbeto.sdk.pay.SdkGlobals;

public class JzApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkGlobals.setContext(getApplicationContext());
    }
}
