/*
 * Works out the SDK device id once and caches it in a static field until clear resets it. The id
 * is the hex MD5 of the Android ID, taken as empty when null, followed by the per-install UUID.
 * getUniqueId returns the same value.
 */
package com.abc.sdk.common.entity;

import android.content.Context;
import android.provider.Settings;

import com.abc.sdk.common.util.AppUtil;

/**
 * The device id the SDK sends, worked out once per session.
 */
public class DeviceUtil {

    private static String deviceId = null;

    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = AppUtil.digest((androidId == null ? "" : androidId) + AppUtil.getUuid(context));
        }
        return deviceId;
    }

    public static String getUniqueId(Context context) {
        return getDeviceId(context);
    }

    public static synchronized void clear(Context context) {
        deviceId = null;
    }
}
