package com.bytedance.applog;

/**
 * Stand-in for ByteDance's AppLog analytics SDK: keeps the user id it is given.
 */
public class AppLog {

    private static String userUniqueId = null;

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }
}
