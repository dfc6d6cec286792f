/*
 * Sends HTTP GET and form-encoded POST requests and returns the response body as one string.
 * map2Url turns a parameter map into either the query string or the request body. Both request
 * methods catch every exception, log it through LogUtils and return null. For GET, null also means
 * the server answered with a status other than 200. getState reads the "code" field of a JSON
 * reply into a boolean.
 */
package com.rendavia.hn.sdk.httpenc;

import android.os.StrictMode;
import android.text.TextUtils;

import com.rendavia.hn.sdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 请求工具类
 */
public class CHSYSHttp {

    /**
     * 发送httpget请求
     */
    public static String httpGet(String urlStr, Map<String, String> paramToMap) {
        HttpURLConnection connection = null;
        InputStreamReader in = null;
        // A null or empty parameter map leaves paramPro as "", so nothing follows the "?".
        String paramPro = "";
        String result = null;
        if (paramToMap != null)
            paramPro = map2Url(paramToMap);
        try {
            LogUtils.getInstance().setTestString(1,"httpGet get请求地址：" + urlStr);
            // The "?" is always appended, so an empty or null map gives a URL ending in "?".
            urlStr = urlStr + "?" + paramPro;

            // Replaces the calling thread's StrictMode policy with one that permits everything, so
            // network use on a thread with checks enabled is not flagged; the change stays on that
            // thread after this method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            URL url = new URL(urlStr);
            LogUtils.getInstance().setTestString(1,"httpGet get请求地址：HttpURLConnection" + urlStr);
            connection = (HttpURLConnection) url.openConnection();
            // Only the connect step is limited to 5000 ms; reading the body uses the connection's
            // default read timeout.
            connection.setConnectTimeout(5000);
            LogUtils.getInstance().setTestString(1, "httpGet get请求地址：getResponseCode:" + connection.getResponseCode());
            // Any status other than 200 throws here, and the catch below turns that into a null
            // result after logging.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                LogUtils.getInstance().setTestString(1, "httpGet get请求地址：InputStreamReader");
                in = new InputStreamReader(connection.getInputStream());
                LogUtils.getInstance().setTestString(1, "httpGet get请求地址：bufferedReader");
                BufferedReader bufferedReader = new BufferedReader(in);
                LogUtils.getInstance().setTestString(1, "httpGet get请求地址：strBuffer");
                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                LogUtils.getInstance().setTestString(1, "httpGet get请求地址：line" + urlStr);
                // readLine drops line terminators, so a multi-line body comes back joined: "a\nb"
                // becomes "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    strBuffer.append(line);
                }
                LogUtils.getInstance().setTestString(1, "httpGet get请求地址：" + urlStr);
                result = strBuffer.toString();
                LogUtils.getInstance().setTestString(1, "httpGet get 请求result：" + result);
            } else {
                LogUtils.getInstance().setTestString(4, "httpGet 请求URL超时:");
                throw new RuntimeException("请求URL超时");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getInstance().setTestString(4, "httpGet get 请求result：" + result);
            LogUtils.getInstance().e("httpGet 请求：error info:" + e.getMessage());
        } finally {
            // getResponseCode is called again only for logging; an IOException from it is printed
            // and ignored so cleanup still runs.
            try {
                if (connection != null)
                    LogUtils.getInstance().setTestString(1, "httpGet get请求返回操作码：" + connection.getResponseCode());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null)
                connection.disconnect();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 发送post请求
     */
    public static String httpPost(String urlStr, Map<String, String> paramToMap) {
        HttpURLConnection connection = null;
        InputStreamReader in = null;
        String paramPro = "";
        String result = null;
        if (paramToMap != null)
            paramPro = map2Url(paramToMap);
        try {
            LogUtils.getInstance().setTestString(1,"httpPost post请求：" + urlStr);
            LogUtils.getInstance().setTestString(1, "httpPost post请求：" + String.valueOf(paramToMap));

            URL url = new URL(urlStr);
            // Both branches yield the same connection object; the HTTPS branch only casts it to
            // HttpsURLConnection, and no HTTPS-specific settings follow.
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            /** 设置需要输入 */
            connection.setDoInput(true);
            /** 设置候时要输出 */
            connection.setDoOutput(true);
            // Method and headers must be set before getOutputStream connects; setting request
            // properties after connecting throws IllegalStateException.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setUseCaches(false);
            connection.setConnectTimeout(5000);
            // Opening this stream starts the connection and sends the headers; closing it ends the
            // body before the response is requested.
            DataOutputStream dop = new DataOutputStream(connection.getOutputStream());
            // writeBytes keeps only the low byte of each char; this is safe because map2Url
            // produces percent-encoded ASCII, except for the keys, which are not encoded. An empty
            // map posts an empty body.
            dop.writeBytes(paramPro);
            dop.flush();
            dop.close();
            // The body is read whatever the status; for an error status such as 404,
            // getInputStream throws IOException and result stays null.
            LogUtils.getInstance().setTestString(1, urlStr + " connection=>" + connection.getResponseCode());
            in = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuffer strBuffer = new StringBuffer();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                strBuffer.append(line);
            }
            result = strBuffer.toString();
            LogUtils.getInstance().setTestString(1, "YHhttpPost post请求result：" + result);
        } catch (Exception e) {
            LogUtils.getInstance().setTestString(4, "YHhttpPost post请求result：" + e.getMessage());
            LogUtils.getInstance().e("YHhttpPost 请求：error info:" + e.getMessage());
        } finally {
            try {
                if (connection != null)
                    LogUtils.getInstance().setTestString(1, "YHhttpPost post请求返回操作码：" + connection.getResponseCode());
            } catch (IOException e) {
            }
            if (connection != null)
                connection.disconnect();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }


    /**
     * 解析服务端返回json数据
     */
    public static boolean getState(String jsonString) throws JSONException {
        // A null string returns false without parsing; malformed JSON throws JSONException to the
        // caller.
        boolean flagVerify = false;
        if (jsonString != null) {
            JSONObject object = new JSONObject(jsonString);
            // optInt gives 0 when "code" is missing or not a number, so such replies count as
            // false; any non-zero code, such as 1 or -1, gives true.
            int resCode = object.optInt("code");
            if (resCode != 0) {
                LogUtils.getInstance().setTestString(3, "success");
                LogUtils.getInstance().d("success");
                flagVerify = true;
            } else {
                LogUtils.getInstance().setTestString(4, "Request is suc");
                LogUtils.getInstance().e("Request IS ERROR");
                flagVerify = false;
            }

        }
        return flagVerify;
    }

    /**
     * Joins entries as key=value pairs separated by "&", in the map's iteration order. Only values
     * are URL-encoded as UTF-8, so {"a":"x y","b":""} gives "a=x+y&b=", with the order possibly
     * differing for a HashMap.
     */
    public static String map2Url(Map<String, String> paramToMap) {
        // Returns "" for a null or empty map.
        if (paramToMap == null || paramToMap.isEmpty()) {
            return "";
        }
        StringBuffer url = new StringBuffer();
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : paramToMap.entrySet()) {
            if (isFirst) {
                isFirst = false;
            } else {
                url.append("&");
            }
            url.append(entry.getKey()).append("=");
            String value = entry.getValue();
            // A null or empty value leaves just "key=" with nothing after the "=".
            if (!TextUtils.isEmpty(value)) {
                try {
                    url.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return url.toString();
    }

}
