package com.ch.sys.sdk.http.response;

/**
 * A server answer {code, msg, data}, as Gson fills it.
 */
public class BaseResponse<T> {
    /**
     * code and msg have no getters; only data is read.
     */
    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }
}
