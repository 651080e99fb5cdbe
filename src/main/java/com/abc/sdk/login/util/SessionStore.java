/*
 * Reads the session saved in the private "ABCSession" preferences file and builds a new
 * SessionRecord from it on each call.
 */
package com.abc.sdk.login.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.abc.sdk.common.entity.SessionRecord;

/**
 * The web session kept on the device, or null when none is kept.
 */
public class SessionStore {
    private static final String FILE = "ABCSession";

    public static SessionRecord load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // Only the uniqueId key decides whether a session exists, so randomNum may still come back
        // null.
        if (!prefs.contains("uniqueId")) {
            return null;
        }
        SessionRecord record = new SessionRecord();
        record.uniqueId = prefs.getString("uniqueId", null);
        record.randomNum = prefs.getString("randomNum", null);
        return record;
    }
}
