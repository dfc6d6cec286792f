/*
 * Holds the framework's process-wide state in a lazily created singleton: the game's Activity, the
 * Application, params read from an assets properties file, the game's listener and the channel's
 * activity callback. The game calls init with its activity and forwards each lifecycle event,
 * which reaches the callback only when a channel has set one. Channel results come back through
 * the on...Result methods and are dropped while no listener is set. getAppID and getCurrChannel
 * read the params, so initSDKParams must run before them.
 */
package com.rendavia.hn.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.rendavia.hn.sdk.facilitators.ActivityCallbackAdapter;
import com.rendavia.hn.sdk.inter.IHNMGSDKListener;
import com.rendavia.hn.sdk.inter.IPayStateByGone;
import com.rendavia.hn.sdk.plugin.HNMGUser;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.verify.CHSYSParams;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The game-facing entry of the framework: keeps the game's activity, forwards its lifecycle to the
 * channel's callback, and hands results back to the game's listener.
 */
public class HNMGSDK {

    /**
     * Name of the file inside the app's assets folder.
     */
    public static final String SDK_PARAMS_FILE = "hnmg_sdk_params.properties";

    public static boolean isLogin = false;
    /** 服务协议 */
    public static String userURL = "https://api.sdk-service.example/pages/agreement.htm";
    /** 隐私协议 */
    public static String yinsiURL = "https://api.sdk-service.example/pages/privacy.htm";

    private static HNMGSDK instance;

    private Activity activity;
    private Application application;
    private CHSYSParams sdkParams;
    private IHNMGSDKListener listener;
    private ActivityCallbackAdapter activityCallback;
    /**
     * The getter returns this list itself, so callers add and remove on the shared list.
     */
    private final List<IPayStateByGone> goPayList = new ArrayList<IPayStateByGone>();

    public static HNMGSDK getInstance() {
        if (instance == null) {
            instance = new HNMGSDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        // Stored before HNMGUser's init runs, so getActivity already returns it then.
        this.activity = activity;
        HNMGUser.getInstance().init();
    }

    /**
     * Reads the framework's params from assets; the framework's Application calls this at start.
     */
    public void initSDKParams(Context context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(SDK_PARAMS_FILE);
            properties.load(in);
            in.close();
        } catch (Exception e) {
            // A missing or unreadable file is only logged; the params are then built from whatever
            // was loaded, nothing if the file is absent.
            LogUtils.getInstance().e("not found " + SDK_PARAMS_FILE + ": " + e.getMessage());
        }
        sdkParams = new CHSYSParams(properties);
    }

    public CHSYSParams getSDKParams() {
        return sdkParams;
    }

    public int getAppID() {
        // Throws NullPointerException if initSDKParams has not run, since sdkParams is still null.
        return sdkParams.getInt("APP_ID");
    }

    public int getCurrChannel() {
        return sdkParams.getInt("CHANNEL_ID");
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setSDKListener(IHNMGSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        // Takes effect from the next forwarded event; null stops forwarding.
        this.activityCallback = callback;
    }

    public boolean isUserSupport(String methodName) {
        return HNMGUser.getInstance().isSupport(methodName);
    }

    public List<IPayStateByGone> getGoPayList() {
        return goPayList;
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; from any other thread
        // it is posted and runs later in the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void onResult(int code, String msg) {
        // Logged even when no listener is set, so dropped results still show in the log.
        LogUtils.getInstance().d("onResult code=" + code + " msg=" + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String data) {
        if (listener != null) {
            listener.onLoginResult(data);
        }
    }

    public void onSwitchAccount() {
        if (listener != null) {
            listener.onSwitchAccount();
        }
    }

    public void onAffirmQuit() {
        if (listener != null) {
            listener.onAffirmQuit();
        }
    }

    public void onCancelQuit() {
        if (listener != null) {
            listener.onCancelQuit();
        }
    }

    // 游戏Activity的生命周期，转发给渠道设置的回调

    public void onCreate() {
        // Each lifecycle method forwards only when a callback has been set, and does nothing
        // otherwise.
        if (activityCallback != null) {
            activityCallback.onCreate();
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            // Arguments pass through unchanged.
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }
}
