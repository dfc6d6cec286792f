/*
 * Stores strings as UTF-8 files named by their keys, under the AppCache folder in the app's cache
 * directory. Each call to get builds a new instance on that folder, so instances share only the
 * files. put replaces a file's whole content and logs rather than throws on failure. getString
 * returns null both for a missing key and for a read error.
 */
package com.ch.sys.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A small file cache in the app's cache dir: one file per key.
 */
public class AppCacheUtils {
    private File mDir;

    private AppCacheUtils(File dir) {
        mDir = dir;
    }

    public static AppCacheUtils get(Context context) {
        File dir = new File(context.getCacheDir(), "AppCache");
        // mkdirs runs on every get and its result is ignored, so a folder that already exists is
        // fine.
        dir.mkdirs();
        return new AppCacheUtils(dir);
    }

    public void put(String key, String value) {
        try {
            // The key is used as the file name unchanged, and writing replaces the file's previous
            // content.
            FileOutputStream out = new FileOutputStream(new File(mDir, key));
            out.write(value.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            Logger.e("AppCacheUtils put: " + e.getMessage());
        }
    }

    /** The text kept under key, or null when there is none. */
    public String getString(String key) {
        File file = new File(mDir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            Logger.e("AppCacheUtils getString: " + e.getMessage());
            return null;
        }
    }
}
