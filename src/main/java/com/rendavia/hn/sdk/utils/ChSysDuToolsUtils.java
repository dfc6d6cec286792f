/*
 * Hex-encodes a string's UTF-8 bytes.
 */
package com.rendavia.hn.sdk.utils;

import java.nio.charset.Charset;

public class ChSysDuToolsUtils {

    /**
     * The string's UTF-8 bytes as lowercase hex.
     */
    public static String encodeHex(String data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data.getBytes(Charset.forName("UTF-8"))) {
            // The 0xff mask keeps a negative byte such as -1 from printing as ffffffff; it prints
            // as ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
