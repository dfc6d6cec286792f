/*
 * Asks the server about an app update by posting a parameter map to Api.UPDATEVERSION, and hands
 * the parsed result to a VersionAuthenListener. start() only calls requestVersion(). On an HTTP
 * success, the response's "data" object is read into a VersionBean, which reaches onSuccess only
 * when "code" equals ResponseStatus.SUCCESS. Any other code goes to onFailure, a JSON parse error
 * goes to onException, and an HTTP failure sends its status code to onFailure.
 */
package com.ch.sys.sdk.task;

import android.content.Context;

import com.ch.sys.sdk.bean.VersionBean;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.http.response.ResponseStatus;
import com.ch.sys.sdk.listener.VersionAuthenListener;
import com.ch.sys.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用版本更新查询
 */
public class VersionSKTast implements BaseTask {

	private VersionAuthenListener vsListener;

	private Map<String, String> params;

	private Context mContext;

	public VersionSKTast() {
		
	}
	/**
	 * A null params map is replaced by an empty one, so a task built here always posts a non-null
	 * map.
	 */
	public VersionSKTast(Context context, Map<String, String> params, VersionAuthenListener vsListener) {
		mContext = context;
		if (null != params) {
			this.params = params;
		} else {
			this.params = new HashMap<String, String>();
		}
		this.vsListener = vsListener;
	}

	/**
	 * Only the listener is set; params and context stay null.
	 */
	public VersionSKTast(VersionAuthenListener vsListener) {
		this.vsListener = vsListener;
	}

	/**
	 * 发送请求获取版本升级信息
	 */
	public void requestVersion() {
		HttpUtils.post(Api.UPDATEVERSION, params, new HttpListener() {

			@Override
			public void onSuccess(JSONObject response, String msg)
					throws JSONException {
				super.onSuccess(response, msg);
				Logger.i("- onSuccess -");
				Logger.i("onSuccess -> " + response);
				Logger.i("onSuccess -> " + msg);
				Logger.i("- -");

				try {
					int code = response.getInt("code");
					// A missing "code" or "data" throws JSONException, which the catch reports.
					JSONObject dataJson = response.getJSONObject("data");
					// These fields use optString/optInt, so a missing one becomes "" or 0 instead
					// of throwing. For example, data without "isForce" gives isForce 0.
					String gameVersion = dataJson.optString("gameVersion");
					String sdkVersion = dataJson.optString("sdkVersion");
					int isUpdate = dataJson.optInt("isUpdate");// 是否更新
					int fileSize = dataJson.optInt("fileSize");// 文件大小
					int isForce = dataJson.optInt("isForce");// 强制
					String updateLog = dataJson.optString("updateLog");
					String downloadUrl = dataJson.optString("downloadUrl");
					VersionBean vbean = new VersionBean(isUpdate, downloadUrl,
							sdkVersion, gameVersion, fileSize, isForce,
							updateLog);
					Logger.i("--> " + vbean.toString());
					// The bean is built before the code is checked but is only delivered on
					// success. For example, code 500 reaches onFailure as "This code :500 is
					// NULL".
					if (code == ResponseStatus.SUCCESS) {
						if (null != vsListener) {
							vsListener.onSuccess(response, msg, vbean);
						}
					} else {
						if (null != vsListener) {
							vsListener.onFailure("This code :"+code+" is NULL");
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Logger.e("JSONException-" + e.getStackTrace());
					if (null != vsListener) {
						vsListener.onException(e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(String statusCode, String content) {
				super.onFailure(statusCode, content);
				Logger.i("- onFailure -");
				Logger.i("onFailure -> " + statusCode);
				Logger.i("onFailure -> " + content);
				Logger.i("- -");

				// Only the status code is passed on; the response content is just logged.
				vsListener.onFailure(statusCode + "");
			}

			@Override
			public void onException(String msg) {
				super.onException(msg);
				Logger.i("- onExcetion -");
				Logger.i("onExcetion -> " + msg);
				Logger.i("- -");

				vsListener.onException(msg);
			}
		});

	}

	@Override
	public void start() {
		requestVersion();
	}

	@Override
	public void end() {
		
	}

}
