/*
 * Reads a text file at the external storage root as UTF-8 and returns its lines joined in a
 * StringBuilder; read failures are logged through LogUtil.
 */
package com.elbeto.sdk.core.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class StorageUtil {

    /**
     * The text of the named file in the external storage directory; null when it is absent or
     * cannot be read.
     */
    public static StringBuilder readFile(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        // Also false for a directory, so a directory name yields null rather than an exception.
        if (!file.isFile()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings and each line gets '\n' back: "a\r\nb" comes out as
                // "a\nb\n"; an empty file gives an empty builder, not null.
                sb.append(line).append('\n');
            }
            return sb;
        } catch (Exception e) {
            LogUtil.debug("readFile failed: " + e.getMessage());
            return null;
        } finally {
            if (reader != null) {
                try {
                    // A close failure is ignored; the result is already decided.
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
