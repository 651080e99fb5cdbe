package com.abc.sdk.login;

import android.os.Handler;

import com.abc.sdk.common.entity.BaseActivity;

/** SKELETON */
public class WebJsInterface {
    public enum JsMessageType {
        REALNAME_ENVIRONMENT(1), REALNAME_RESULT(2), OPENACCOUNTMANNAGEVIEW(3), REALNAMEAUTHENTICATION(4), VERKFICATIONCODE(5);
        private final int value;
        JsMessageType(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    private BaseActivity activity;
    private Handler handler;

    public WebJsInterface(BaseActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
}
