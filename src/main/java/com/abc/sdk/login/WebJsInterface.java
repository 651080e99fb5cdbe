package com.abc.sdk.login;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.abc.sdk.common.entity.BaseActivity;

/**
 * The page's bridge ("JsAndroid"): each call is handed to the view's handler as a message of its
 * type, with the page's text as the message object.
 */
public class WebJsInterface {
    /**
     * Each value is the Message.what the handler switches on; a change here must match the
     * handler.
     */
    public enum JsMessageType {
        REALNAME_ENVIRONMENT(1), REALNAME_RESULT(2), OPENACCOUNTMANNAGEVIEW(3), REALNAMEAUTHENTICATION(4), VERKFICATIONCODE(5);
        private final int value;
        JsMessageType(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    private Handler handler;

    /**
     * Only the handler is kept; the activity is not stored.
     */
    public WebJsInterface(BaseActivity activity, Handler handler) {
        this.handler = handler;
    }

    /**
     * Bridge methods run on a WebView background thread; posting hands the work to the handler's
     * thread.
     */
    private void post(JsMessageType type, String data) {
        handler.obtainMessage(type.getValue(), data).sendToTarget();
    }

    /** The page asks for its setup data. */
    @JavascriptInterface
    public void realNameEnvironment() {
        // No text from the page, so the message object is null.
        post(JsMessageType.REALNAME_ENVIRONMENT, null);
    }

    /** The page's real-name result, as JSON. */
    @JavascriptInterface
    public void realNameResult(String result) {
        post(JsMessageType.REALNAME_RESULT, result);
    }

    @JavascriptInterface
    public void openAccountManageView() {
        post(JsMessageType.OPENACCOUNTMANNAGEVIEW, null);
    }

    /** Name, ID number, province and time, as JSON {"a","b","c","d"}. */
    @JavascriptInterface
    public void realNameAuthentication(String data) {
        post(JsMessageType.REALNAMEAUTHENTICATION, data);
    }

    /** The phone number a verification code is asked for. */
    @JavascriptInterface
    public void verificationCode(String data) {
        post(JsMessageType.VERKFICATIONCODE, data);
    }
}
