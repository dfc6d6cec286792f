/*
 * Empty download callbacks; HttpUtils.download calls onFailure then onFinish when it cannot begin.
 */
package com.ch.sys.sdk.http;

import java.io.File;

public class DownloadListener {

    public void onStart() {

    }

    public void onSuccess(File file) {

    }

    public void onProgress(int progress) {

    }

    public void onFailure(File file) {

    }

    public void onFinish() {
    }
}
