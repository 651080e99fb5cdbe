/*
 * Reads and writes single values in a private SharedPreferences file named by the caller, opening
 * it on each call. Writes use apply, so they reach memory at once and disk later. Reads of a
 * missing key return Integer.MIN_VALUE for an int, null for a string and false for a boolean.
 */
package com.abc.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to a named SharedPreferences file; a missing int reads as Integer.MIN_VALUE.
 */
public class PrefsUtil {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String file, String key) {
        // A stored Integer.MIN_VALUE reads the same as a missing key, so callers cannot tell the
        // two apart.
        return prefs(context, file).getInt(key, Integer.MIN_VALUE);
    }

    public static String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    public static boolean getBoolean(Context context, String file, String key) {
        return prefs(context, file).getBoolean(key, false);
    }
}
