package com.ch.sys.sdk.utils.bboaid;

import android.app.Activity;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * Stand-in for the device's advertising-id (OAID) service: reports support with the id the
 * device gives here, Settings.Secure.ANDROID_ID, for oaid, vaid and aaid; unsupported when there
 * is none.
 */
public class Oaid25DBHelper {
    private AppIdsUpdater mListener;

    public Oaid25DBHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    public void getDeviceIds(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            mListener.OnIdsAvalid(false, "", "", "");
            return;
        }
        mListener.OnIdsAvalid(id);
        mListener.OnIdsAvalid(true, id, id, id);
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);

        void OnIdsAvalid(@NonNull boolean isSupport, @NonNull String oaid, @NonNull String vaid, @NonNull String aaid);
    }
}
