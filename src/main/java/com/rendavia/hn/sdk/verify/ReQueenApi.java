/*
 * Builds form parameters for role, level, log and play-time reports and posts them to fixed paths
 * under one base address. All four reports go through post(). It adds the framework's app id,
 * channel and device UDID on the calling thread, then sends the request on a new thread, so
 * callers return at once and the HTTP result is discarded.
 */
package com.rendavia.hn.sdk.verify;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.httpenc.CHSYSHttp;
import com.rendavia.hn.sdk.utils.PhoneInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The framework's reports to the server: role data, level, behaviour log and game time. Each
 * posts off the calling thread.
 */
public class ReQueenApi {
    private static final String BASE_URL = "https://sdk.gamehub.example/";

    public static void allModePostRequest(UserExtraBean data) {
        post("api/roleData.html", roleParams(data));
    }

    public static void levelRequest(UserExtraBean data) {
        post("api/roleLevel.html", roleParams(data));
    }

    public static void writeLogRequest(String log) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("log", log);
        post("api/behaviorLog.html", params);
    }

    public static void timeInRequest(int type, int time) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("time", time + "");
        post("api/gameTime.html", params);
    }

    /**
     * Role-data and level reports send these same fields; only the target path differs.
     */
    private static Map<String, String> roleParams(UserExtraBean data) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("dataType", data.getDataType() + "");
        params.put("roleID", data.getRoleID());
        params.put("roleName", data.getRoleName());
        params.put("roleLevel", data.getRoleLevel());
        params.put("serverID", data.getServerID() + "");
        params.put("serverName", data.getServerName());
        params.put("moneyNum", data.getMoneyNum());
        params.put("roleVIP", data.getRoleVIP());
        params.put("roleCTime", data.getMroleCTime());
        params.put("gameName", data.getGameName());
        return params;
    }

    private static void post(final String path, final Map<String, String> params) {
        // These shared fields are read on the caller's thread before the worker starts, so they
        // reflect the framework's state at the time of the call. They also overwrite any
        // same-named entries already in params.
        params.put("appID", HNMGSDK.getInstance().getAppID() + "");
        params.put("channelID", HNMGSDK.getInstance().getCurrChannel() + "");
        params.put("udid", PhoneInfoUtil.getUDID(HNMGSDK.getInstance().getActivity()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                CHSYSHttp.httpPost(BASE_URL + path, params);
            }
        }).start();
    }
}
