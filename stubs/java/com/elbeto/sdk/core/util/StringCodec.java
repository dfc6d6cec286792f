/*
 * Stand-in for the channel's string decoder (com.elbeto.sdk.core.util.StringCodec). By house
 * rule no decoder is written: decode gives its argument back unchanged, so the hidden names are
 * used as they are spelled.
 */
package com.elbeto.sdk.core.util;

public class StringCodec {
    public static String decode(String encoded) {
        return encoded;
    }
}
