/*
 * Stand-in for the device check com.snail.antifake.jni.EmulatorDetectUtil (a native library, not
 * served): judges from the android.os.Build properties.
 */
package com.snail.antifake.jni;

import android.app.Activity;
import android.os.Build;

public class EmulatorDetectUtil {
    public static boolean isEmulator(Activity activity) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
