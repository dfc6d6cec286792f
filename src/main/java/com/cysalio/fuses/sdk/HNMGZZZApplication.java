/*
 * Hooks the JzApplication channel component into the host's Application handling by adding it to
 * AppConfig, and logs when the app is created; the other overrides only call super.
 */
package com.cysalio.fuses.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.elbeto.sdk.union.api.JzApplication;
import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.application.hookapp.AppConfig;
import com.rendavia.hn.sdk.facilitators.ApplicationAdapter;
import com.rendavia.hn.sdk.utils.LogUtils;

public class HNMGZZZApplication extends ApplicationAdapter {
    @Override
    public void addApplications(AppConfig appConfig) {
        LogUtils.getInstance().i("HNMGZZZApplication（）addApplications");
        appConfig.add(new JzApplication());
    }

    @Override
    public void onAppCreate() {
        super.onAppCreate();
        try{
            // Kept inside try so that an exception while getting the application context, such as
            // a null application, is only printed and does not stop onAppCreate.
            LogUtils.getInstance().i("HNMGZZZApplication（）onAppCreate" + HNMGSDK.getInstance().getApplication().getApplicationContext());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAppAttachBaseContext(Context base) {
        super.onAppAttachBaseContext(base);
    }

    @Override
    public void onAppConfigurationChanged(Configuration newConfig) {
        super.onAppConfigurationChanged(newConfig);
    }

}
