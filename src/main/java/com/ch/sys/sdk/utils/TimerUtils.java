/*
 * Formats the current date in the default time zone; Locale.US keeps the digits ASCII.
 */
package com.ch.sys.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimerUtils {

    /** Today as yyyy-MM-dd. */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
