package com.ch.sys.sdk.http;

import android.text.TextUtils;

import com.ch.sys.sdk.utils.UtilTools;

import java.io.File;
import java.util.Map;

public class HttpUtils {

    /**
     * 使用post方式请求数据
     *
     * @param url  请求的地址
     * @param listener 回调函数
     */
    public static String post(String url, Map<String, String> params, HttpListener listener) {
        // An empty url reports onException and then onFinish, and onStart is never called. No task
        // is created.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onException("url不能为空");
                listener.onFinish();
            }
            return url;
        }

        HttpTask task = new HttpTask(url, params, listener);
        task.execute();
        return url;
    }

    /**
     * 下载文件
     *
     * @param url
     * @param listener
     */
    public static void download(String url, File localFile, DownloadListener listener) {
        // No SD card, a null target file or an empty url fails before any download starts.
        // onFailure may then receive a null file.
        if (!UtilTools.existSDCard() || localFile == null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailure(localFile);
                listener.onFinish();
            }
            return;
        }

        DownloadTask task = new DownloadTask(url, localFile, listener);
        task.execute();

    }
}
