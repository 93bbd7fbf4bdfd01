/*
 * Reads and writes one private SharedPreferences file named by FILE_NAME, opened again through the
 * given context on each call. Writes use apply, which updates the in-memory values at once and
 * saves to disk in the background.
 */
package com.zenvorix.weixin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file.
 */
public final class PrefUtils {
    public static final String FILE_NAME = "zxsx_config";

    private PrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    /** Stores an Integer as an int and anything else as its text. */
    public static void put(Context context, String key, Object value) {
        // A null value is not an Integer, so it is stored as the text "null". Long or Boolean
        // values are likewise stored as text and are read back with getString.
        if (value instanceof Integer) {
            prefs(context).edit().putInt(key, (Integer) value).apply();
        } else {
            putString(context, key, String.valueOf(value));
        }
    }
}
