package com.ch.sys.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Resource ids by name, so the library needs no R of its own; 0 (or null) when not found.
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Searches only the app's own package, so the library's resources must be merged into the
        // app. Returns 0 when the name is not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The attrs array of a declare-styleable, or null. */
    public static int[] getStyleableArrayId(Context context, String name) {
        Object value = getStyleableField(context, name);
        return value instanceof int[] ? (int[]) value : null;
    }

    /** The index of an attr in its styleable, given as "Styleable_attr" or just "attr"; 0 if none. */
    public static int getStyleableId(Context context, String name) {
        Object value = getStyleableField(context, name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static Object getStyleableField(Context context, String name) {
        try {
            // Looks in the R class under the application's package name. If there is none, the
            // exception is logged and null returned.
            Field[] fields = Class.forName(context.getPackageName() + ".R$styleable").getFields();
            for (Field field : fields) {
                // Exact names come first, so "Foo" finds the array and "Foo_bar" finds the index.
                if (field.getName().equals(name)) {
                    return field.get(null);
                }
            }
            for (Field field : fields) {
                // The int check skips arrays, so "bar" finds an index such as "Foo_bar". getFields
                // has no fixed order, so when two styleables share an attr name, either may match.
                if (field.getName().endsWith("_" + name) && field.getType() == int.class) {
                    return field.get(null);
                }
            }
        } catch (Exception e) {
            Logger.e("ResourceUtils styleable " + name + ": " + e.getMessage());
        }
        return null;
    }
}
