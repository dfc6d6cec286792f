/*
 * Posts an order's product, role and server details to the order service, together with the
 * framework's app id, channel and device UDID. The JSON reply is turned into a CHSysOrderBean. The
 * one-argument form uses the default address. The three-argument form lets the caller choose the
 * URL, and its path is used only in log lines.
 */
package com.rendavia.hn.sdk.verify;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.bean.CHSysOrderBean;
import com.rendavia.hn.sdk.httpenc.CHSYSHttp;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.utils.PhoneInfoUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for an order number; blocks, so it is called off the main thread.
 */
public class CHSysPayOrderVerify {
    public static final String ORDER_URL = "https://sdk.gamehub.example/pay/getOrderNo.html";

    public static CHSysOrderBean getOrder(CHPayParamsBean params) {
        return getOrder(params, ORDER_URL, "pay/getOrderNo.html");
    }

    /**
     * Null when the server gives no answer or refuses the order.
     */
    public static CHSysOrderBean getOrder(CHPayParamsBean params, String url, String path) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appID", HNMGSDK.getInstance().getAppID() + "");
        map.put("channelID", HNMGSDK.getInstance().getCurrChannel() + "");
        map.put("udid", PhoneInfoUtil.getUDID(HNMGSDK.getInstance().getActivity()));
        map.put("price", params.getPrice() + "");
        map.put("productId", params.getProductId());
        map.put("productName", params.getProductName());
        map.put("productDesc", params.getProductDesc());
        map.put("roleId", params.getRoleId());
        map.put("roleName", params.getRoleName());
        map.put("roleLevel", params.getRoleLevel() + "");
        map.put("serverId", params.getServerId());
        map.put("serverName", params.getServerName());
        map.put("extension", params.getExtension());
        String result = CHSYSHttp.httpPost(url, map);
        // The reply is logged before the null check at info level, visible only with DEBUG_MODES,
        // so a failed request shows as "-> null".
        LogUtils.getInstance().i(path + " -> " + result);
        if (result == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            // optInt yields 0 for a missing or non-numeric state, so only an explicit 1 is
            // accepted. Any other reply is logged with its msg and answered with null.
            if (json.optInt("state") != 1) {
                LogUtils.getInstance().e(path + " refused: " + json.optString("msg"));
                return null;
            }
            // getJSONObject throws when data is missing, and the catch turns that, like malformed
            // JSON, into null. The optString reads give empty text for missing fields instead.
            JSONObject data = json.getJSONObject("data");
            CHSysOrderBean order = new CHSysOrderBean(data.optString("orderID"), data.optString("extension"),
                    data.optString("productID"));
            order.setIDStatus(data.optInt("IDStatus"));
            order.setBindUrl(data.optString("bindUrl"));
            order.setFlag(data.optString("flag"));
            order.setCheckY(data.optString("checkY"));
            // Only others keeps absent (null) apart from present. The other fields default to
            // empty text or 0.
            order.setOthers(data.has("others") ? data.optString("others") : null);
            return order;
        } catch (Exception e) {
            LogUtils.getInstance().e(path + " error: " + e.getMessage());
            return null;
        }
    }
}
