package com.ch.sys.sdk.http;

import com.ch.sys.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class with default callbacks that only log. Subclasses call super first and then add their
 * own handling.
 */
public class HttpListener {
    /**
     * 请求开始
     */
    public void onStart() {

    }

    /**
     * 请求成功
     *
     * @param jsonObject 返回的json
     * @param msg        成功失败的msg都在msg中
     * @throws JSONException
     */
    public void onSuccess(JSONObject jsonObject, String msg) throws JSONException {
        Logger.i("HttpListener onSuccess");
    }

    /**
     * 请求失败
     *
     * @param statusCode  状态码
     * @param errorResult 错误提示信息
     */
    public void onFailure(String statusCode, String errorResult) {
        Logger.i("HttpListener onFailure");
    }

    /**
     * 请求异常
     *
     * @param error
     */
    public void onException(String error) {
        Logger.i("HttpListener onExcetion");
    }

    /**
     * 请求结束
     */
    public void onFinish() {
        Logger.i("HttpListener onFinish");
    }
}
