/*
 * Reports a device activation to a server and records from the reply whether the device counts as
 * an emulator. init runs the report on a new background thread. onStatistical gathers channel, app
 * and device identifiers, sends them in a GET request and sets HNMGUser.isEmulatorLimit from the
 * isSimulator value inside the reply's data object. Nothing is returned; the only lasting effect
 * is that static flag.
 */
package com.rendavia.hn.sdk.utils;

import android.util.Log;

import com.ch.sys.sdk.utils.bboaid.Phone2InfoUtils;
import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.httpenc.CHSYSHttp;
import com.rendavia.hn.sdk.plugin.HNMGUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 负责 激活统计，统计是否为模拟器*/
public class ActivateStatistical {
    private static final String updateURL = "https://sdk.gamehub.example/api/deviceActive.html";

    /**
     * Returns at once; the outcome is visible only later, through HNMGUser.isEmulatorLimit.
     */
    public void init() {
        new Thread(new Runnable() {

            public void run() {
                // 用于请求提交激活信息到服务器
                onStatistical();
            }
        }).start();
    }

    /**
     * Static and callable without init, which only wraps this call in a new thread.
     */
    public static void onStatistical() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            // Appending "" turns the channel and app ID into strings, because the parameter map
            // holds only strings.
            String cid = HNMGSDK.getInstance().getCurrChannel() + "";
            String model = PhoneInfoUtil.getPhoneModel();
            String mac = PhoneInfoUtil.getMAC(HNMGSDK.getInstance().getActivity());
            String imei = PhoneInfoUtil.getIMEI(HNMGSDK.getInstance().getActivity());
            String udid = PhoneInfoUtil.getUDID(HNMGSDK.getInstance().getActivity());
            String gameid = HNMGSDK.getInstance().getAppID() + "";
            String ip = PhoneInfoUtil.getIPAddress(HNMGSDK.getInstance().getActivity());
            // Read at call time from a static field, so the request sends whatever value that
            // field holds at this moment.
            String oaid = Phone2InfoUtils.mOAID;
            LogUtils.getInstance().e("cid==" + cid);
            LogUtils.getInstance().e("oaid==" + oaid);
            LogUtils.getInstance().e("model==" + model);
            LogUtils.getInstance().e("mac==" + mac);
            LogUtils.getInstance().e("imei==" + imei);
            LogUtils.getInstance().e("udid==" + udid);
            LogUtils.getInstance().e("gameid==" + gameid);
            LogUtils.getInstance().e("ip==" + ip);
            LogUtils.getInstance().setTestString(3, "-----------cid==：" + cid);
            params.put("cid", cid);
            params.put("imei", imei);
            params.put("mac", mac);
            params.put("model", model);
            params.put("udid", udid);
            params.put("gameid", gameid);
            params.put("ip", ip);
            params.put("oaid", oaid);
            Log.i("test", "計oaid---tj->:"+ Phone2InfoUtils.mOAID);
            LogUtils.getInstance().e("ActivateStatistical=====updateURL==" + updateURL);

            Log.i(" HNMG_Test ", "======激活统计=======");
            String result = CHSYSHttp.httpGet(updateURL, params);
            Log.i(" HNMG_Test ", " 结果 " + result);
            try {
                // The reply must be JSON whose "data" field is itself JSON text. A missing or
                // non-JSON data field throws, is caught below, and leaves isEmulatorLimit as it
                // was.
                JSONObject jobj = new JSONObject(result);
                String data = jobj.optString("data");
                JSONObject jdata = new JSONObject(data);
                // optInt gives 0 when the key is missing, so a missing value counts as not an
                // emulator; any nonzero value sets the limit.
                int isEmulatorFlag = jdata.optInt("isSimulator");
                if (isEmulatorFlag == 0) {
                    Log.d(" HNMG_Test ", "LIMIT===NOT===");
                    HNMGUser.isEmulatorLimit = false;
                } else {
                    Log.d(" HNMG_Test ", "LIMIT===YES===");
                    HNMGUser.isEmulatorLimit = true;
                }
            } catch (Exception e) {
                // This catch covers only parsing; the outer catch covers failures while collecting
                // values or sending the request.
                Log.e(" HNMG_Test ", "  -- 错误 --  " + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
