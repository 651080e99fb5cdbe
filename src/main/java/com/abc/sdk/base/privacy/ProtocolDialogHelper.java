/*
 * Shows the user protocol in a non-cancelable AlertDialog whose text comes from ResourceUtil; its
 * buttons reuse the privacy dialog's agree and decline labels. Agreeing starts a thread that sends
 * the agreement through LoginState, then calls the callback with true at once. Declining only
 * calls the callback with false.
 */
package com.abc.sdk.base.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.login.core.LoginState;
import com.abc.sdk.login.request.ProtocolIdentifyReq;

/**
 * The user protocol dialog. Agreeing sends ProtocolIdentifyReq to the SDK server before the
 * callback hears the answer.
 */
public class ProtocolDialogHelper {
    public interface ProtocolCallback {
        public void onResult(boolean isAgree);
    }

    public static void show(final Activity activity, int type, final ProtocolCallback callback) {
        // The background request uses the application context, which stays valid after the
        // activity finishes.
        final Context appContext = activity.getApplicationContext();
        new AlertDialog.Builder(activity)
                .setTitle(ResourceUtil.getStringId(activity, "abc_protocol_title"))
                .setMessage(ResourceUtil.getStringId(activity, "abc_protocol_text"))
                .setCancelable(false)
                .setPositiveButton(ResourceUtil.getStringId(activity, "abc_privacy_agree"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on its own thread so the click handler returns at once; the
                        // request's answer is discarded.
                        new Thread() {
                            @Override
                            public void run() {
                                LoginState.getInstance(appContext).request(new ProtocolIdentifyReq(true));
                            }
                        }.start();
                        // Runs before the request completes, so the callback's true does not mean
                        // the server accepted the agreement.
                        callback.onResult(true);
                    }
                })
                .setNegativeButton(ResourceUtil.getStringId(activity, "abc_privacy_decline"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(false);
                    }
                })
                .show();
    }
}
