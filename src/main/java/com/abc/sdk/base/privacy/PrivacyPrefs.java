package com.abc.sdk.base.privacy;

import android.content.Context;

/** SKELETON */
public class PrivacyPrefs {
    public static boolean isPrivacyAgreed(Context context) { return false; }
    public static boolean isProtocolAgreed(Context context) { return false; }
    public static void setPrivacyAgreed(Context context, boolean agreed) { }
    public static void setProtocolAgreed(Context context, boolean agreed) { }
}
