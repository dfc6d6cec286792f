/*
 * One-method callback; implementers get no data, only the completion signal.
 */
package com.ch.sys.sdk.listener;

public interface SplashListener {
    /**广告结束回调*/
    public void onSplashComplete();
}
