package com.rendavia.hn.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as "yyyy-MM-dd HH:mm:ss" text, and the seconds between two of them.
 */
public class TimeCalcUtils {
    private static TimeCalcUtils instance;

    public static TimeCalcUtils getInstance() {
        if (instance == null) {
            instance = new TimeCalcUtils();
        }
        return instance;
    }

    private SimpleDateFormat format() {
        // A new formatter per call because SimpleDateFormat must not be shared between threads;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    public String getNowTime() {
        return format().format(new Date());
    }

    /**
     * Whole seconds from start to end; "" when either time cannot be read.
     */
    public String getTimeDifference(String startTime, String endTime) {
        try {
            long diff = format().parse(endTime).getTime() - format().parse(startTime).getTime();
            // Truncates toward zero: 1500 ms gives "1", and an end before the start gives a
            // negative count.
            return String.valueOf(diff / 1000);
        } catch (Exception e) {
            return "";
        }
    }
}
