/*
 * Abstract callbacks every subclass must implement: success with response data, message and parsed
 * VersionBean, an exception object, or a failure message.
 */
package com.ch.sys.sdk.listener;

import com.ch.sys.sdk.bean.VersionBean;

import org.json.JSONObject;

public abstract class VersionAuthenListener {

	public abstract void onSuccess(JSONObject dataJSONObject, String msg, VersionBean versionBean);

	public abstract void onException(Object error);

    public abstract void onFailure(String msg);

}
