package com.rendavia.hn.sdk.verify;

import android.app.Activity;
import android.content.Context;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.facilitators.ApplicationAdapter;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.utils.PhoneInfoUtil;

import java.util.Map;

/**
 * Creates the plugins named in the plugin config (assets/hnmg_plugins.properties).
 */
public class PluginFactory {
    public static final String PLUGIN_CONFIG = "hnmg_plugins.properties";
    public static final int PLUGIN_TYPE_USER = 1;

    private static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    private String getPluginName(Context context, String key) {
        // Reads the asset again on every lookup; a missing asset gives null for every key.
        Map<String, String> config = PhoneInfoUtil.getFromAsset(context, PLUGIN_CONFIG);
        return config == null ? null : config.get(key);
    }

    /**
     * Type 1 is the user plugin, created through its (Activity) constructor with HNMGSDK's
     * activity; null when it is not configured or cannot be created.
     */
    public Object initPlugin(int type) {
        Activity activity = HNMGSDK.getInstance().getActivity();
        // Only type 1 is known; any other type is logged and gives null.
        String name = type == PLUGIN_TYPE_USER ? getPluginName(activity, "USER_PLUGIN") : null;
        if (name == null) {
            LogUtils.getInstance().e("no plugin for type " + type);
            return null;
        }
        try {
            // Needs a public constructor taking exactly one Activity; the caller casts the
            // returned Object.
            return Class.forName(name).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            LogUtils.getInstance().e("initPlugin " + name + ": " + e);
            return null;
        }
    }

    /**
     * The application hook, created through its no-arg constructor; null when none is configured.
     */
    public ApplicationAdapter initApplication(Context context) {
        String name = getPluginName(context, "APPLICATION");
        if (name == null) {
            // Returns null without logging, unlike initPlugin.
            return null;
        }
        try {
            // Needs an accessible no-arg constructor; a class not extending ApplicationAdapter
            // fails the cast, caught below as null.
            return (ApplicationAdapter) Class.forName(name).newInstance();
        } catch (Exception e) {
            LogUtils.getInstance().e("initApplication " + name + ": " + e);
            return null;
        }
    }
}
