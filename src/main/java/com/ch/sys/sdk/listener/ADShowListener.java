/*
 * ADShowTask reports an ad bean, no ad, or a request exception here.
 */
package com.ch.sys.sdk.listener;

import com.ch.sys.sdk.bean.AdPopBean;

/**
 * 广告图片
 */
public interface ADShowListener {
    void onSuccess(AdPopBean adPopBean);

    void onFailure();

    void onError();
}
