/*
 * PayFKTast reports the order bean, a failed request, or an exception here.
 */
package com.ch.sys.sdk.listener;

import com.ch.sys.sdk.bean.PayFKBean;

/**
 *  请求发起支付返回
 */
public interface PayFKListener {
    void onPaySuccess(PayFKBean payFKBean);
    void onPayFailure();

    void onPayCancelOrError();
}
