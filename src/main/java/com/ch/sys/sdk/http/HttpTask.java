/*
 * Sends one form-encoded POST per task and reports on the main thread. doInBackground only records
 * its outcome in fields. onPostExecute then checks them in a fixed order: exception first, then a
 * non-200 status, then whether the JSON code equals ResponseStatus.SUCCESS, and otherwise a server
 * failure. AsyncTask runs onPostExecute after doInBackground ends, so the fields are read only
 * once they are complete.
 */
package com.ch.sys.sdk.http;

import android.os.AsyncTask;

import com.ch.sys.sdk.http.response.ResponseStatus;
import com.ch.sys.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the form params to the url off the main thread and answers the listener on it: code 1 →
 * onSuccess, another code → onFailure(code, msg), an HTTP error → onFailure(status, message), an
 * exception → onException; onFinish always last.
 */
public class HttpTask extends AsyncTask<Void, Void, Void> {
    private String url;
    private Map<String, String> params;
    private HttpListener listener;

    /**
     * These fields are written on the worker thread and read in onPostExecute. json stays null
     * unless a 200 body was parsed, and error stays null unless an exception occurred.
     */
    private JSONObject json;
    private int httpStatus;
    private String httpMessage;
    private String error;

    public HttpTask(String url, Map<String, String> params, HttpListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // '&' goes only between pairs, in the map's iteration order; for example {a:"x
                    // y", b:null} becomes "a=x+y&b=".
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // A null value is sent as an empty string, so the key is still included.
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            httpStatus = conn.getResponseCode();
            // On a status other than 200, only the reason phrase is kept; the body is not read and
            // json stays null.
            if (httpStatus != HttpURLConnection.HTTP_OK) {
                httpMessage = conn.getResponseMessage();
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The body must be a JSON object. Anything else throws, and the catch below records
            // that as an error.
            json = new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            // getMessage can be null, so toString is used instead; this keeps error non-null and
            // lets onPostExecute detect the failure.
            error = e.getMessage() == null ? e.toString() : e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener == null) {
            return;
        }
        // error is checked first because a 200 reply whose body is not JSON leaves httpStatus at
        // 200 and json null; that case reaches onException rather than dereferencing json.
        if (error != null) {
            listener.onException(error);
        } else if (httpStatus != HttpURLConnection.HTTP_OK) {
            listener.onFailure(String.valueOf(httpStatus), httpMessage);
        } else if (json.optInt("code") == ResponseStatus.SUCCESS) {
            try {
                listener.onSuccess(json, json.optString("msg"));
            } catch (JSONException e) {
                // A JSONException thrown by the listener's onSuccess is only logged, and onFinish
                // below still runs.
                Logger.e("HttpTask onSuccess: " + e.getMessage());
            }
        } else {
            listener.onFailure(String.valueOf(json.optInt("code")), json.optString("msg"));
        }
        listener.onFinish();
    }
}
