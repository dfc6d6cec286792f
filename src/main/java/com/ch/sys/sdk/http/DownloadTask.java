/*
 * Downloads one url into one file on a worker thread. onPreExecute calls onStart; doInBackground
 * copies the body to disk while publishing whole percentages; onPostExecute calls onSuccess or
 * onFailure with the same file, then onFinish. When the listener is null, every callback is
 * skipped.
 */
package com.ch.sys.sdk.http;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Writes what the url answers to the local file, reporting the progress in percent.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    private String url;
    private File localFile;
    private DownloadListener listener;

    public DownloadTask(String url, File localFile, DownloadListener listener) {
        this.url = url;
        this.localFile = localFile;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Any status other than 200 returns false before the file is opened, so an existing
            // file at that path is left as it was.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the server sends no length; the copy then runs
            // without publishing progress.
            long total = conn.getContentLength();
            File parent = localFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            // Opening the stream truncates any existing file, so the file ends up holding only the
            // new body.
            FileOutputStream out = new FileOutputStream(localFile);
            byte[] buffer = new byte[4096];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // The product is taken as a long before dividing, so large files do not
                    // overflow. For example, 4096 of 10000 bytes gives 409600 / 10000 = 40. The
                    // same percentage can be published more than once.
                    publishProgress((int) (done * 100 / total));
                }
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onSuccess(localFile);
        } else {
            listener.onFailure(localFile);
        }
        listener.onFinish();
    }
}
