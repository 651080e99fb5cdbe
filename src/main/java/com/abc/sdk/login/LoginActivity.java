package com.abc.sdk.login;

import android.app.Activity;

import com.abc.sdk.ILoginCallback;

/** SKELETON */
public class LoginActivity extends Activity {
    public static void startRealName(Activity activity) { }
    public static void startPhoneLogin(Activity activity, boolean isSwitch, ILoginCallback callback, boolean isCurrentPause) { }
    public static void startLogin(Activity activity, boolean readyGame, boolean isSwitch, ILoginCallback callback, boolean isCurrentPause) { }
}
