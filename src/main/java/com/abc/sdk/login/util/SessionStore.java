package com.abc.sdk.login.util;

import android.content.Context;

import com.abc.sdk.common.entity.SessionRecord;

/** SKELETON */
public class SessionStore {
    public static SessionRecord load(Context context) { return null; }
}
