/*
 * Adapts the framework's ICHUser calls to the HNMGXWSDK singleton: construction initialises it
 * with the framework's SDK params, and each supported user action is passed straight through.
 */
package com.cysalio.fuses.sdk;

import android.app.Activity;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.inter.ICHUser;

import java.util.Arrays;
import java.util.List;

/**
 * The channel adapter's user plugin (named in assets/hnmg_plugins.properties): hands the
 * framework's user calls to HNMGXWSDK.
 */
public class HNMGXWUser implements ICHUser {
    /**
     * Only these names report as supported; loginCustom, showAccountCenter and exitGameOnExit are
     * not among them.
     */
    private static final List<String> SUPPORTED = Arrays.asList("login", "switchLogin", "logout", "exit",
            "submitExtraData");

    /**
     * The activity is not used; the params come from HNMGSDK, which HNMGApplication loads at
     * attach time, and are null before that.
     */
    public HNMGXWUser(Activity context) {
        HNMGXWSDK.getInstance().initSDK(HNMGSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return SUPPORTED.contains(methodName);
    }

    @Override
    public void login() {
        HNMGXWSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String customData) {
        // customData is ignored; this acts exactly like login().
        HNMGXWSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        HNMGXWSDK.getInstance().switchLogin();
    }

    /**
     * A no-op for this channel.
     */
    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {
        HNMGXWSDK.getInstance().logout();
    }

    /**
     * A no-op for this channel.
     */
    @Override
    public void exitGameOnExit() {
    }

    @Override
    public void submitExtraData(UserExtraBean extraData) {
        HNMGXWSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public void exit() {
        HNMGXWSDK.getInstance().exit();
    }
}
