package com.rendavia.hn.sdk.inter;

/**
 * The game's listener for the framework's results (codes as HNMGXWSDK documents them).
 */
public interface IHNMGSDKListener {
    void onResult(int code, String msg);

    /**
     * The login result comes as one string rather than as separate fields.
     */
    void onLoginResult(String data);

    void onSwitchAccount();

    void onAffirmQuit();

    void onCancelQuit();
}
