/*
 * Reads facts about the app and the device for the SDK's requests. Manifest meta-data supplies the
 * project and channel ids, and telephony supplies IMEI and IMSI when READ_PHONE_STATE is granted.
 * A private prefs file keeps a random UUID made on first use. Every string getter returns ""
 * rather than null when a value is missing or a lookup fails, and digest turns text into a
 * lower-case hex MD5.
 */
package com.abc.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.Manifest;

import com.abc.sdk.common.entity.DeviceUtil;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * App and device facts read from the manifest meta-data, telephony and the install's own prefs.
 */
public class AppUtil {

    private static final String PREF_FILE_NAME = "ABCAppUtil";
    private static final String KEY_UUID = "uuid";

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A value of any type, such as an integer meta-data entry, is turned into its string
            // form. A missing key or an absent meta-data bundle falls through to "".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    public static String getProjectId(Context context) {
        return getMetaData(context, "ABC_PROJECT_ID");
    }

    public static String getChannelId(Context context) {
        return getMetaData(context, "ABC_CHANNEL_ID");
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getImei(Context context) {
        // Without the permission the telephony call is never tried. Any exception it throws also
        // yields "".
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCurrentImsi(Context context) {
        return getImsi(context);
    }

    /**
     * A random id made once per install and kept in the app's prefs.
     */
    public static synchronized String getUuid(Context context) {
        // The method is synchronized, so two threads making the first call cannot each make and
        // store a different UUID. apply writes to disk in the background, but later reads of the
        // same prefs see the new value at once.
        SharedPreferences sp = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static String getSdkUdid(Context context) {
        // Delegates to DeviceUtil, whose id is itself built from getUuid, so both values stay
        // stable for the install.
        return DeviceUtil.getDeviceId(context);
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff keeps the byte non-negative and %02x pads it, so each of the 16 hash
                // bytes becomes exactly two hex digits and the result is 32 characters. On any
                // exception the method returns "".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
