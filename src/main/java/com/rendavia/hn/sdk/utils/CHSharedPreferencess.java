/*
 * Stores a CHPayParamsBean under a key in one private preferences file, as Java-serialized bytes
 * encoded to Base64 text, and reads it back as a plain Object that the caller must cast. Both
 * methods use the same file name, so a value saved by one is found by the other under the same
 * key.
 */
package com.rendavia.hn.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.rendavia.hn.sdk.bean.CHPayParamsBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps an object in SharedPreferences, serialized and Base64 encoded.
 */
public class CHSharedPreferencess {
    private static final String SP_NAME = "chsys_shared_object";

    public static void saveSharedPreferencesByObject(Activity activity, String key, CHPayParamsBean object)
            throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        // Closing the stream flushes it, so toByteArray then holds the whole serialized object.
        out.close();
        // commit writes synchronously, so a read right after the save sees the new value.
        activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
    }

    /**
     * Null when nothing is saved under the key.
     */
    public static Object getSharedPreferencesByObject(Activity activity, String key) throws Exception {
        String value = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (value == null) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
