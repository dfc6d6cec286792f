package com.rendavia.hn.sdk.inter;

import com.rendavia.hn.sdk.bean.UserExtraBean;

/**
 * The user plugin that HNMGUser routes to; the class is named in the plugin config.
 */
public interface ICHUser {
    /**
     * Which method names count as supported is left to each implementing plugin.
     */
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customData);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void exitGameOnExit();

    void submitExtraData(UserExtraBean extraData);

    void exit();
}
