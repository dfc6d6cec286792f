/*
 * Reads device identifiers, the network address, the app version and key=value asset files for the
 * rest of the framework. The MAC, IMEI, ANDROID_ID and IP getters catch their own failures, log
 * them at debug level and fall back to a fixed or derived value, so callers get text without
 * handling exceptions. getFromAsset returns null on failure instead. Methods that use a context
 * pass it through context(), so a null argument means the framework's Application.
 */
package com.rendavia.hn.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.rendavia.hn.sdk.HNMGSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Device values and asset configs. The getters answer with what the device gives and a plain
 * fallback where it gives nothing; a null context falls back to the framework's Application.
 */
public class PhoneInfoUtil {
    /** 隐私协议的SharedPreferences文件 */
    public static String SP_FLAG = "chsys_privacy_flag";
    /** 1 同意, 2 拒绝 */
    public static String isOpenP = "isOpenP";

    private static Context context(Context context) {
        return context != null ? context : HNMGSDK.getInstance().getApplication();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getMAC(Context context) {
        try {
            WifiManager wifi = (WifiManager) context(context).getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // An empty MAC and any exception, such as a missing service, both end at the fixed
            // fallback below.
            String mac = wifi.getConnectionInfo().getMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
        } catch (Exception e) {
            LogUtils.getInstance().d("getMAC: " + e.getMessage());
        }
        return "02:00:00:00:00:00";
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context(context).getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw a SecurityException without phone-state permission, or it can
            // return null. Both cases end in the fallback.
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (Exception e) {
            LogUtils.getInstance().d("getIMEI: " + e.getMessage());
        }
        return "000000000000000";
    }

    /**
     * The ANDROID_ID, else an id made from the build's fingerprint.
     */
    public static String getUDID(Context context) {
        try {
            String id = Settings.Secure.getString(context(context).getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (Exception e) {
            LogUtils.getInstance().d("getUDID: " + e.getMessage());
        }
        // The fallback is a name-based (version 3) UUID of the fingerprint plus the model. It
        // stays stable for one build but is shared by every device with the same fingerprint and
        // model.
        return UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.MODEL).getBytes()).toString();
    }

    public static String getIPAddress(Context context) {
        try {
            // Interfaces and addresses are visited in the order the system lists them, and the
            // first non-loopback IPv4 address wins. IPv6 addresses are skipped, and with no match
            // the result is 0.0.0.0.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.getInstance().d("getIPAddress: " + e.getMessage());
        }
        return "0.0.0.0";
    }

    /**
     * The app's version code.
     */
    @SuppressWarnings("deprecation")
    public static String getPhoneGameVersion(Context context) {
        try {
            Context ctx = context(context);
            return String.valueOf(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "0";
        }
    }

    public static Map<String, String> getFromAsset(String fileName) {
        return getFromAsset(null, fileName);
    }

    /**
     * The key=value lines of an asset; null when the asset is missing.
     */
    public static Map<String, String> getFromAsset(Context context, String fileName) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context(context).getAssets().open(fileName), "UTF-8"));
            Map<String, String> map = new HashMap<String, String>();
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is split at its first '=', so a value may itself contain '='. Lines
                // without '=' or beginning with it are skipped, both sides are trimmed, and a
                // later duplicate key overwrites the earlier one. For example, "USER_PLUGIN =
                // a.b.C" maps USER_PLUGIN to a.b.C.
                int index = line.indexOf('=');
                if (index > 0) {
                    map.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
                }
            }
            reader.close();
            return map;
        } catch (Exception e) {
            // Failures are logged at error level and return null, so callers must check for null.
            LogUtils.getInstance().e("getFromAsset " + fileName + ": " + e.getMessage());
            return null;
        }
    }
}
