/*
 * Stores and reads single string values in named private SharedPreferences files. Saves use
 * commit, so the value is written before the call returns, and a missing key reads as an empty
 * string.
 */
package com.soldetix.supersdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    public static void saveValueToXML(Context context, String file, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getStringValueFormXML(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
