package com.abc.sdk.common.entity;

import android.content.Context;

/**
 * The SDK's version and the settings it gets from its server's config.
 */
public class CommonConfig {

    public static final String SDK_VERSION = "1.0.0";
    public static int sdkVersion = 100;
    /**
     * 0 for a normal run; read each time a request is built.
     */
    public static int runFlag = 0;

    private static String serviceUrl = null;
    private static String userCenterUrl = null;

    public static void init(Context context) {
    }

    public static String getServiceUrl(Context context) {
        return serviceUrl == null ? "" : serviceUrl;
    }

    public static String getUserCenterUrl(Context context) {
        return userCenterUrl == null ? "" : userCenterUrl;
    }

    public static void reset(Context context) {
        serviceUrl = null;
        userCenterUrl = null;
    }
}
