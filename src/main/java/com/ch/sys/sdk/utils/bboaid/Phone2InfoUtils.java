/*
 * Asks Oaid25DBHelper for device IDs, storing the OAID in static mOAID when support is reported,
 * and logs linkage errors instead of throwing.
 */
package com.ch.sys.sdk.utils.bboaid;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ch.sys.sdk.utils.Logger;

public class Phone2InfoUtils {
    /**
     * Stays empty unless a supported callback sets it.
     */
    public static String mOAID = "";

    public static void getOAID(Activity context) {
        try {
            Oaid25DBHelper dh = new Oaid25DBHelper(new Oaid25DBHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(@NonNull String ids) {
                    Logger.i("1========>" + ids);
                }

                @Override
                public void OnIdsAvalid(@NonNull boolean isSupport, @NonNull String oaid, @NonNull String vaid, @NonNull String aaid) {
                    // Only the OAID is kept; vaid and aaid are only logged.
                    if (isSupport) {
                        mOAID = oaid;
                        Logger.i("2========>" + oaid);
                        Logger.i("2========>" + vaid);
                        Logger.i("2========>" + aaid);
                    }

                }
            });

            dh.getDeviceIds(context);

            // Shows only a value delivered before getDeviceIds returned.
            Logger.i("getOAID-------------->" + mOAID);

        } catch (NoClassDefFoundError e) {
            Logger.e("此版本不支持OAID");
        } catch (NoSuchMethodError e) {
            Logger.e("此版本没有OAID");
        }
    }
}
