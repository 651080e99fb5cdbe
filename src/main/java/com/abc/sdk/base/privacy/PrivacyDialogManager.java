package com.abc.sdk.base.privacy;

import android.app.Activity;

/** SKELETON */
public class PrivacyDialogManager {
    private static PrivacyDialogManager instance = null;

    public interface PrivacyDialogCallback {
        public void onResult(boolean isAgree);
    }

    public static synchronized PrivacyDialogManager getInstance() {
        if (instance == null) {
            instance = new PrivacyDialogManager();
        }
        return instance;
    }

    public void show(Activity activity, PrivacyDialogCallback callback) {
    }
}
