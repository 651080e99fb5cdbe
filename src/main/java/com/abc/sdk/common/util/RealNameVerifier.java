package com.abc.sdk.common.util;

import android.content.Context;

import com.abc.sdk.RealNameInfo;

/** SKELETON */
public class RealNameVerifier {
    private static RealNameVerifier instance = null;

    public interface VerifyCallback {
        void onResult(boolean ok, RealNameInfo info);
    }

    public static synchronized RealNameVerifier getInstance() {
        if (instance == null) {
            instance = new RealNameVerifier();
        }
        return instance;
    }

    public void verify(Context context, String realName, String cardId, String provinceId, String datetime, VerifyCallback callback) { }

    public void showVerificationCode(Context context, String payload, VerifyCallback callback, int type) { }
}
