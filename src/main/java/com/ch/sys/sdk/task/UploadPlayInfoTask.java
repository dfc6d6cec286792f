/*
 * Posts the current role's name, level, server and money, plus a token looked up for
 * Consts.CUR_USERNAME, to Api.EXIT_STAT_URL, and reports the outcome to an optional listener.
 * start() does all the work and end() does nothing. Success passes the server message on. HTTP
 * failure and exception both go to the listener's onFailure, so a caller cannot tell them apart.
 */
package com.ch.sys.sdk.task;

import com.ch.sys.sdk.Consts;
import com.ch.sys.sdk.bean.RoleInfo;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.listener.UploadPlayInfoListener;
import com.ch.sys.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 上传玩家信息 **/
public class UploadPlayInfoTask implements BaseTask{
	
	private RoleInfo mRoleInfo;
	private UploadPlayInfoListener mListener;
	
	public UploadPlayInfoTask(RoleInfo roleInfo, UploadPlayInfoListener listener){
		this.mRoleInfo = roleInfo;
		this.mListener = listener;
	}

	@Override
	public void start() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roleName", mRoleInfo.getRoleName());
		// Level and money become strings by concatenation with "". The level is sent under the key
		// "roleLever", exactly as written.
		params.put("roleLever", mRoleInfo.getRoleLevel()+"");
		params.put("roleServer", mRoleInfo.getRoleServer());
		params.put("roleMoney", mRoleInfo.getRoleMoney()+"");
		params.put("extra", "");
		// The token is looked up for whichever user is in Consts.CUR_USERNAME when start() runs,
		// so that user must be set first.
		params.put("token", UtilTools.getTokenByUserName(Consts.CUR_USERNAME));
		HttpUtils.post(Api.EXIT_STAT_URL, params, new HttpListener() {
			@Override
			public void onSuccess(JSONObject response, String msg)
					throws JSONException {
				super.onSuccess(response, msg);
				// The listener may be null, and then the result is dropped.
				if(null != mListener){
					mListener.onSuccess(msg);
				}
			}
			
			@Override
			public void onFailure(String statusCode, String content) {
				super.onFailure(statusCode, content);
				if(null != mListener){
					mListener.onFailure(content);
				}
			}
			
			@Override
			public void onException(String msg) {
				super.onException(msg);
				if(null != mListener){
					mListener.onFailure(msg);
				}
			}
		});
	}

	@Override
	public void end() {
		
	}
	

}
