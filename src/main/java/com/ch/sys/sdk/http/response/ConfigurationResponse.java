package com.ch.sys.sdk.http.response;

import com.ch.sys.sdk.bean.ConfigurationBean;

/**
 * 渠道参数返回
 */
public class ConfigurationResponse extends BaseResponse<ConfigurationBean> {

}
