/*
 * Lets a channel run extra Application objects in the game's process. At attach time it loads the
 * SDK params, asks PluginFactory for an application hook, lets the hook add Applications to an
 * AppConfig and attaches each to the base context by reflection. Later onCreate and configuration
 * changes go first to the hook, then to each added Application in the order added. Without a hook
 * only the params load and the added list stays empty.
 */
package com.rendavia.hn.sdk;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import com.rendavia.hn.sdk.application.hookapp.AppConfig;
import com.rendavia.hn.sdk.facilitators.ApplicationAdapter;
import com.rendavia.hn.sdk.verify.PluginFactory;

import java.lang.reflect.Method;

/**
 * The framework's Application: loads the SDK params and runs the application hook that the plugin
 * config names, with the Applications it adds.
 */
public class HNMGApplication extends Application {

    private final AppConfig appConfig = new AppConfig();
    private ApplicationAdapter applicationAdapter;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Registered before params and plugins load, so HNMGSDK.getApplication returns this from
        // then on.
        HNMGSDK.getInstance().setApplication(this);
        HNMGSDK.getInstance().initSDKParams(base);
        applicationAdapter = PluginFactory.getInstance().initApplication(base);
        if (applicationAdapter != null) {
            applicationAdapter.addApplications(appConfig);
            for (Application app : appConfig.getApplications()) {
                try {
                    // attachBaseContext is protected in ContextWrapper, so it is reached by
                    // reflection; a failure is printed and the next Application is still attached.
                    Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                    attach.setAccessible(true);
                    attach.invoke(app, base);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The hook's own attach callback runs only after every added Application has been
            // attached.
            applicationAdapter.onAppAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (applicationAdapter != null) {
            applicationAdapter.onAppCreate();
        }
        // Runs after the hook's onAppCreate, and with no hook the list is empty.
        for (Application app : appConfig.getApplications()) {
            app.onCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (applicationAdapter != null) {
            applicationAdapter.onAppConfigurationChanged(newConfig);
        }
        for (Application app : appConfig.getApplications()) {
            app.onConfigurationChanged(newConfig);
        }
    }
}
