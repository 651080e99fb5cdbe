/*
 * Adapts the LYSDK user interface to the CSSuperSDKSDK singleton. Constructing it initializes the
 * SDK with the host's parameters, and each overridden user call is forwarded to the singleton,
 * passing the stored activity where the call needs one. isSupportMethod answers from a fixed list
 * of names.
 */
package com.soldetix.supersdk;

import android.app.Activity;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYUserAdapter;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.utils.Arrays;

public class CSSuperSDKUser extends LYUserAdapter {
    private Activity context;

    /**
     * Only these names are reported as supported, so an override missing from this list is not
     * announced; queryRealNameInfo is listed and handled by checkRealName.
     */
    private String[] supportedMethods = {"login", "exit", "submitExtraData", "logout", "switchLogin", "queryRealNameInfo", "realNameRegister", "queryAntiAddiction"};

    public CSSuperSDKUser(Activity context) {
        this.context = context;
        // initSDK runs inside the constructor, so it comes before any forwarded call; each new
        // instance registers the lifecycle and user callbacks again.
        CSSuperSDKSDK.getInstance().initSDK(context, LYSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(this.supportedMethods, methodName);
    }

    @Override
    public void login() {
        CSSuperSDKSDK.getInstance().login(this.context);
    }

    @Override
    public void exit() {
        CSSuperSDKSDK.getInstance().exit(this.context);
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        CSSuperSDKSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public void switchLogin() {
        CSSuperSDKSDK.getInstance().switchLogin();
    }

    @Override
    public void logout() {
        CSSuperSDKSDK.getInstance().logout();
    }

    @Override
    public int supportGameLimmitType() {
        return 0;
    }

    @Override
    public void queryRealNameInfo() {
        // The host's real-name query is answered with the stored real-name data through
        // checkRealName.
        CSSuperSDKSDK.getInstance().checkRealName();
    }

    @Override
    public void realNameRegister() {
        CSSuperSDKSDK.getInstance().realNameRegister();
    }

    @Override
    public void queryAntiAddiction() {
        CSSuperSDKSDK.getInstance().queryAntiAddiction();
    }
}
