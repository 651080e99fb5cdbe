/*
 * Routes log output through android.util.Log only while DebugConfig reports debug mode, so nothing
 * is written in release use. Messages go out at error level, and dumpDebug writes at debug level,
 * listing array contents element by element.
 */
package com.abc.plugin.addiction.util;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {
    private static final String TAG = "plugin_sdk";

    /**
     * For example, an int[] holding 1 and 2 prints as "int[] [ 1, 2 ]"; non-array objects use
     * their toString, and null prints "null".
     */
    public static void dumpDebug(Object obj) {
        if (DebugConfig.getInstance().isDebug()) {
            String dump = "" + obj;
            if (obj == null) {
                dump = "null";
            } else {
                Class clz = obj.getClass();
                if (clz.isArray()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(clz.getSimpleName()).append(" [ ");
                    int length = Array.getLength(obj);
                    for (int i = 0; i < length; i++) {
                        if (i != 0) {
                            sb.append(", ");
                        }
                        sb.append(Array.get(obj, i));
                    }
                    sb.append(" ]").toString();
                    dump = sb.toString();
                }
            }
            Log.d(TAG, dump);
        }
    }

    /**
     * 打印错误日志
     */
    public static void logError(String msg) {
        logTagged(TAG, msg);
    }

    public static void logTagged(String tag, String msg) {
        if (DebugConfig.getInstance().isDebug()) {
            // Concatenating turns a null message into the text "null" before it reaches Log.
            Log.e(tag, "" + msg);
        }
    }

    /**
     * These wrappers differ from logError and logTagged only by repeating the same null-to-text
     * concatenation.
     */
    public static void logErrorMessage(String msg) {
        logTagged(TAG, "" + msg);
    }

    public static void logTaggedMessage(String tag, String msg) {
        logTagged(tag, "" + msg);
    }
}
