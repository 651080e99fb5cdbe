package com.abc.sdk.common.util;

import android.util.Log;

/**
 * Log output of the ABC SDK under one tag.
 */
public class Logger {

    private static final String TAG = "ABCSdk";

    /**
     * Takes any object; null logs as the text null.
     */
    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
