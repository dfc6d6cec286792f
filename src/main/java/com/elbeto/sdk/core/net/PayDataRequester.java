/*
 * Posts an order's fields as a UTF-8 form body to the configured pay-data URL and turns the JSON
 * answer into an AbsSDKPlugin.PayResponse. The three outcomes (success, refused answer, null on
 * failure) let the caller tell a refused order from a failed request, and the connection is
 * disconnected on every path.
 */
package com.elbeto.sdk.core.net;

import com.elbeto.sdk.core.util.LogUtil;
import com.elbeto.sdk.pay.ApiConstants;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the channel's server for an order's pay data. Blocking: call it off the main thread.
 */
public class PayDataRequester {

    /**
     * Posts the order's fields to the pay-data URL. Returns a successful response built from the
     * answer's data when its code is 1, an unsuccessful one for any other code, and null when the
     * request or its answer fails.
     */
    public AbsSDKPlugin.PayResponse request(String transactionNo, long time, BigDecimal serverMoney,
                                            String orderId, String serverId, String roleId, String roleName,
                                            String ext, String extData, int lastPayType,
                                            int isSupportFenxiaPay, int isSupportGuodianPay) {
        // LinkedHashMap keeps insertion order, so the body fields go out in exactly this order.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("transactionNo", transactionNo);
        params.put("time", String.valueOf(time));
        // toPlainString avoids exponent form: a value of 1E+2 is sent as "100".
        params.put("money", serverMoney == null ? "" : serverMoney.toPlainString());
        params.put("orderId", orderId);
        params.put("serverId", serverId);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("ext", ext);
        params.put("extData", extData);
        params.put("lastPayType", String.valueOf(lastPayType));
        params.put("isSupportFenxiaPay", String.valueOf(isSupportFenxiaPay));
        params.put("isSupportGuodianPay", String.valueOf(isSupportGuodianPay));
        // Declared outside try so the finally block can disconnect it.
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A separator before every field but the first yields "a=1&b=2".
                if (body.length() > 0) {
                    body.append('&');
                }
                // Null values become "" because URLEncoder.encode throws on null.
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Form encoding, so a space in roleName goes out as '+'.
                body.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(ApiConstants.PAY_DATA_URL).openConnection();
            conn.setRequestMethod("POST");
            // A connect or read timeout throws and lands in the catch, returning null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any non-200 status counts as a failed request, not as a refused order.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.debug("--getPayData http " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // Decoding the whole byte array at once keeps multibyte UTF-8 characters that span two
            // 1024-byte chunks intact.
            String answer = bytes.toString("UTF-8");
            LogUtil.debug("--getPayData answer=" + answer);
            JSONObject json = new JSONObject(answer);
            // A missing or non-numeric code reads as 0, so it yields an unsuccessful response.
            if (json.optInt("code") != 1) {
                return new AbsSDKPlugin.PayResponse(false, null, null, null, null);
            }
            // A missing data object throws here and ends in the catch, returning null.
            JSONObject data = json.getJSONObject("data");
            // optString gives "" for absent fields, so a success may carry empty strings.
            return new AbsSDKPlugin.PayResponse(true, data.optString("payData"), data.optString("orderId"),
                    data.optString("ext"), data.optString("flag"));
        } catch (Exception e) {
            LogUtil.debug("--getPayData failed: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
