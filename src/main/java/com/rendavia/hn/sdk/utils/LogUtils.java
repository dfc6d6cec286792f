/*
 * One shared logger under a single tag. Debug and info lines appear only while the static
 * DEBUG_MODES flag is on, and errors are always written. setTestString chooses the level from a
 * number instead and ignores the flag.
 */
package com.rendavia.hn.sdk.utils;

import android.util.Log;

/**
 * The framework's log; DEBUG_MODES (from the SDK params) lets d and i through.
 */
public class LogUtils {
    private static final String TAG = "HNMG_SDK";
    public static boolean DEBUG_MODES = false;
    private static LogUtils instance;

    public static LogUtils getInstance() {
        if (instance == null) {
            instance = new LogUtils();
        }
        return instance;
    }

    public void d(String msg) {
        if (DEBUG_MODES) {
            Log.d(TAG, msg);
        }
    }

    public void i(String msg) {
        if (DEBUG_MODES) {
            Log.i(TAG, msg);
        }
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Level 1 debug, 3 info, 4 error.
     */
    public void setTestString(int level, String msg) {
        // A level of 4 or more logs as an error. Anything below 3, such as 1 or 2, logs as debug.
        if (level >= 4) {
            Log.e(TAG, msg);
        } else if (level == 3) {
            Log.i(TAG, msg);
        } else {
            Log.d(TAG, msg);
        }
    }
}
