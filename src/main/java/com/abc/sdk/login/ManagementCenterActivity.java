package com.abc.sdk.login;

import android.content.Context;

import com.abc.sdk.IBindPhoneCallback;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.util.RealNameVerifier;

/** SKELETON */
public class ManagementCenterActivity extends BaseActivity {
    public static RealNameVerifier.VerifyCallback realNameCallback = null;

    public static void start(Context context) { }
    public static void startBindPhone(Context context, IBindPhoneCallback callback) { }
    public void switchView(int viewId) { }
}
