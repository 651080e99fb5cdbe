package com.abc.sdk.login.views;

import android.app.Activity;
import android.app.Dialog;

import com.abc.sdk.ILoginCallback;

/** SKELETON */
public class QrcodeLoginDialog extends Dialog {
    public QrcodeLoginDialog(Activity activity, ILoginCallback callback) {
        super(activity);
    }
}
