package com.abc.sdk.base.privacy;

import android.app.Activity;

/** SKELETON */
public class ProtocolDialogHelper {
    public interface ProtocolCallback {
        public void onResult(boolean isAgree);
    }

    public static void show(Activity activity, int type, ProtocolCallback callback) {
    }
}
