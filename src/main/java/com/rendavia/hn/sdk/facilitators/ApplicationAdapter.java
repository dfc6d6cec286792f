package com.rendavia.hn.sdk.facilitators;

import android.content.Context;
import android.content.res.Configuration;

import com.rendavia.hn.sdk.application.hookapp.AppConfig;

/**
 * The application hook named in the plugin config; each method does nothing by default.
 */
public class ApplicationAdapter {
    /**
     * The default leaves appConfig unchanged; a hook overrides this to add to it.
     */
    public void addApplications(AppConfig appConfig) {
    }

    public void onAppCreate() {
    }

    public void onAppAttachBaseContext(Context base) {
    }

    public void onAppConfigurationChanged(Configuration newConfig) {
    }
}
