package com.abc.sdk.common.util;

import android.content.Context;

/** SKELETON */
public class UserRecorder {
    public static void recordUserRole(Context context, String event, String serverId, String serverName,
                                      String roleId, String roleName, String roleLevel, String ext) { }
    public static void recordValidUser(Context context) { }
}
