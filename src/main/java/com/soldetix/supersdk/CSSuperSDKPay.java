/*
 * Pay plugin built by reflection through its one-Activity constructor. It claims only the pay
 * method and hands each payment to the CSSuperSDKSDK singleton.
 */
package com.soldetix.supersdk;

import android.app.Activity;

import com.ly.sdk.IPay;
import com.ly.sdk.PayParams;
import com.ly.sdk.utils.Arrays;

/**
 * 渠道支付插件：LYPay按配置创建，支付交给CSSuperSDKSDK
 */
public class CSSuperSDKPay implements IPay {
    private Activity context;

    private String[] supportedMethods = {"pay"};

    public CSSuperSDKPay(Activity context) {
        this.context = context;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(this.supportedMethods, methodName);
    }

    @Override
    public void pay(PayParams data) {
        CSSuperSDKSDK.getInstance().pay(data);
    }
}
