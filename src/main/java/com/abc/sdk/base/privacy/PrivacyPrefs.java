/*
 * Stores the privacy and protocol agreements as two boolean keys in one SharedPreferences file,
 * reading and writing them through PrefsUtil. Setters overwrite the value, so an agreement can
 * also be withdrawn.
 */
package com.abc.sdk.base.privacy;

import android.content.Context;

import com.abc.sdk.common.utils.PrefsUtil;

/**
 * The user's privacy and protocol agreements, kept in SharedPreferences across runs.
 */
public class PrivacyPrefs {

    /**
     * All four methods share this file name. Changing it means earlier stored answers are no
     * longer found.
     */
    private static final String PREF_FILE_NAME = "ABCPrivacy";
    private static final String KEY_PRIVACY = "privacy";
    private static final String KEY_PROTOCOL = "protocol";

    public static boolean isPrivacyAgreed(Context context) {
        return PrefsUtil.getBoolean(context, PREF_FILE_NAME, KEY_PRIVACY);
    }

    public static boolean isProtocolAgreed(Context context) {
        return PrefsUtil.getBoolean(context, PREF_FILE_NAME, KEY_PROTOCOL);
    }

    public static void setPrivacyAgreed(Context context, boolean agreed) {
        PrefsUtil.putBoolean(context, PREF_FILE_NAME, KEY_PRIVACY, agreed);
    }

    public static void setProtocolAgreed(Context context, boolean agreed) {
        PrefsUtil.putBoolean(context, PREF_FILE_NAME, KEY_PROTOCOL, agreed);
    }
}
