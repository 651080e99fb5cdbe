package com.abc.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state, and whether the privacy agreement has to be asked for.
 */
public class AgreementUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager counts as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * The type name of the active network in lower case, or null without one.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // For example, a type name of WIFI gives wifi.
        return info == null || info.getTypeName() == null ? null : info.getTypeName().toLowerCase();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Checks the type only, so a Wi-Fi network still connecting counts as Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The dialog is asked for unless the manifest meta-data ABC_PRIVACY_DIALOG says false.
     */
    public static boolean shouldShowPrivacyDialog(Context context) {
        // Only the exact text false turns it off; a missing key reads as empty and shows the
        // dialog.
        return !"false".equals(AppUtil.getMetaData(context, "ABC_PRIVACY_DIALOG"));
    }
}
