/*
 * Requests a payment order and passes the reply to a PayFKListener. start adds the current user's
 * stored token to the parameters and posts them to the PAY_ORDER endpoint. A reply with data
 * becomes a PayFKBean for onPaySuccess; no data or an HTTP failure calls onPayFailure, and a
 * request exception calls onPayCancelOrError.
 */
package com.ch.sys.sdk.task;

import android.content.Context;

import com.ch.sys.sdk.Consts;
import com.ch.sys.sdk.bean.PayFKBean;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.listener.PayFKListener;
import com.ch.sys.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFKTast implements BaseTask {
    private Context mContext;
    private PayFKListener payFKListener;
    private Map<String, String> paramsMap;
    public PayFKTast(Context context, Map<String, String> params,PayFKListener payFKListener) {
        mContext = context;
        // The caller's map is kept by reference, so the token put in start also appears in it.
        if (params != null) {
            paramsMap = params;
        } else {
            paramsMap = new HashMap<>();
        }
        this.payFKListener = payFKListener;

    }
    /**
     * Leaves paramsMap and the listener null; start dereferences both, so only tasks from the
     * other constructor can run.
     */
    public   PayFKTast() {

    }

    @Override
    public void start() {
        // The token is looked up under Consts.CUR_USERNAME, which LoginTask sets after a
        // successful login.
        paramsMap.put("token", UtilTools.getTokenByUserName(Consts.CUR_USERNAME));
        HttpUtils.post(Api.PAY_ORDER, paramsMap, new HttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject, String msg) throws JSONException {
                super.onSuccess(jsonObject, msg);
                // A response without "data" is reported as a failure.
                JSONObject data=jsonObject.optJSONObject("data");
                if (data == null) {
                    payFKListener.onPayFailure();
                    return;
                }

                String bindUrl=data.optString("bindUrl");

                // Absent fields fall back to empty strings, 0 for IDStatus and false for flag.
                int idStatus=data.optInt("IDStatus");
                PayFKBean payFKBean = new PayFKBean(data.optString("orderID"), data.optString("url"),bindUrl,idStatus,data.optBoolean("flag"));
                payFKListener.onPaySuccess(payFKBean);
            }

            @Override
            public void onFailure(String statusCode, String errorResult) {
                super.onFailure(statusCode, errorResult);

                payFKListener.onPayFailure();

            }

            @Override
            public void onException(String error) {
                super.onException(error);

                payFKListener.onPayCancelOrError();

            }
        });

    }

    @Override
    public void end() {

    }
}
