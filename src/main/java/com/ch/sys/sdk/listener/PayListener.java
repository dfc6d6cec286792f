/*
 * Same three outcomes as PayFKListener, under separate method names for payment results.
 */
package com.ch.sys.sdk.listener;

import com.ch.sys.sdk.bean.PayFKBean;

public interface PayListener {
    void onPaysSuccess(PayFKBean payFKBean);
    void onPaysFailure();

    void onPaysCancelOrError();
}
