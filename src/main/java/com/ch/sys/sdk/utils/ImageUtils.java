/*
 * Fetches and decodes one image over HTTP. The call blocks its thread for up to the connect and
 * read timeouts, and any failure returns null.
 */
package com.ch.sys.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    /** The picture at url, or null; call it off the main thread. */
    public static Bitmap getHttpBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so a reply that is not an image
            // also yields null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Logger.e("getHttpBitmap: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
