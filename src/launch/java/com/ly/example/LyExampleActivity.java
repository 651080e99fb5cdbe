/*
 * Game screen that drives the LY SDK: onCreate sets the listener before calling init and the SDK's
 * onCreate. Each lifecycle hook calls super first and then forwards to the LYSDK singleton with
 * the same arguments; onBackPressed is the exception. The public methods build LY request objects
 * and hand them to LYUser or LYPay without waiting for the result. Every listener callback goes
 * through record, which appends a text line to events under its lock. onAuthResult also keeps the
 * token, so a driver on another thread can poll events and then read token.
 */
package com.ly.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.base.ILYSDKListener;
import com.ly.sdk.plugin.LYPay;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game's screen: initialises the LY SDK, listens to it, forwards its lifecycle, and
 * makes the user and pay calls a game makes.
 */
public class LyExampleActivity extends Activity {

    /** What the listener received, in order. */
    public final List<String> events = new ArrayList<String>();
    /**
     * Null until the first onAuthResult; each later one, for example after a switch login,
     * replaces it.
     */
    public UToken token;

    /**
     * Each callback becomes one line of text. The launcher matches these formats by prefix, for
     * example "onResult(1" or "onAuthResult", so changing a format breaks those waits.
     */
    private final ILYSDKListener listener = new ILYSDKListener() {
        @Override
        public void onResult(int code, String msg) {
            record("onResult(" + code + ", " + msg + ")");
        }

        @Override
        public void onLoginResult(String result) {
            record("onLoginResult(" + result + ")");
        }

        @Override
        public void onLoginSuccess() {
            record("onLoginSuccess");
        }

        @Override
        public void onSwitchAccount() {
            record("onSwitchAccount");
        }

        @Override
        public void onSwitchAccount(String result) {
            record("onSwitchAccount(" + result + ")");
        }

        @Override
        public void onLogout() {
            record("onLogout");
        }

        @Override
        public void onRealNameResult(LRealNameInfo realNameInfo) {
            record("onRealNameResult(" + realNameInfo + ")");
        }

        @Override
        public void onRealNameRegister(int regStatus) {
            record("onRealNameRegister(" + regStatus + ")");
        }

        @Override
        public void onExit(int code) {
            record("onExit(" + code + ")");
        }

        @Override
        public void onAuthResult(UToken utoken) {
            token = utoken;
            record("onAuthResult(" + utoken + ")");
        }
    };

    /**
     * Callbacks may arrive off the main thread while the launcher scans events inside
     * synchronized(events), so the add must take the same lock. The print stays outside the lock.
     */
    private void record(String event) {
        synchronized (events) {
            events.add(event);
        }
        System.out.println("LY listener: " + event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is in place before init and the SDK's onCreate, so anything they report
        // reaches record.
        LYSDK.getInstance().setSDKListener(listener);
        LYSDK.getInstance().init(this);
        LYSDK.getInstance().onCreate();
    }

    public void login() {
        LYUser.getInstance().login();
    }

    public void switchLogin() {
        LYUser.getInstance().switchLogin();
    }

    public void logout() {
        LYUser.getInstance().logout();
    }

    public void exit() {
        LYUser.getInstance().exit();
    }

    /**
     * Reports entering the game for this role on the fixed server 1. The level goes as text, so 10
     * becomes "10".
     */
    public void enterGame(String roleId, String roleName, int level) {
        UserExtraData data = new UserExtraData();
        data.setDataType(UserExtraData.TYPE_ENTER_GAME);
        data.setServerID(1);
        data.setServerName("一区");
        data.setRoleID(roleId);
        data.setRoleName(roleName);
        data.setRoleLevel("" + level);
        LYUser.getInstance().submitExtraData(data);
    }

    public void queryRealName() {
        LYUser.getInstance().queryRealNameInfo();
    }

    public void realNameRegister() {
        LYUser.getInstance().realNameRegister();
    }

    public void queryAntiAddiction() {
        LYUser.getInstance().queryAntiAddiction();
    }

    /** price in cents */
    public void pay(String orderId, String productId, int price) {
        // Only the order id, product and price vary per call; the server and role are fixed
        // values.
        PayParams params = new PayParams();
        params.setOrderID(orderId);
        params.setProductId(productId);
        params.setPrice(price);
        params.setServerId("1");
        params.setServerName("一区");
        params.setRoleId("r1");
        params.setRoleName("勇者");
        LYPay.getInstance().pay(params);
    }

    /**
     * super runs before each forward, so the SDK sees the activity already in its new state.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LYSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LYSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LYSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LYSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LYSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LYSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LYSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LYSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The arrays are passed on unchanged, in the same order, so each permission still lines up
        // with its grant result.
        LYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * The SDK hears the back press before super, because Activity's default handling finishes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        LYSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }
}
