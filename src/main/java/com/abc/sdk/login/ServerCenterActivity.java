package com.abc.sdk.login;

import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.util.RealNameVerifier;

/** SKELETON */
public class ServerCenterActivity extends BaseActivity {
    public static RealNameVerifier.VerifyCallback realNameCallback = null;

    public void switchView(int viewId) { }
}
