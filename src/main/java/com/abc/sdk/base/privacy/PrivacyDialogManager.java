/*
 * Shows the privacy policy in an AlertDialog from a lazily created singleton. The title, text and
 * button labels are looked up by resource name through ResourceUtil, and each button reports its
 * choice to the caller's callback. The manager keeps no state between calls, so every show opens a
 * new dialog.
 */
package com.abc.sdk.base.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.abc.plugin.addiction.util.ResourceUtil;

/**
 * The privacy policy dialog: agree or decline, answered through PrivacyDialogCallback.
 */
public class PrivacyDialogManager {
    private static PrivacyDialogManager instance = null;

    public interface PrivacyDialogCallback {
        public void onResult(boolean isAgree);
    }

    public static synchronized PrivacyDialogManager getInstance() {
        if (instance == null) {
            instance = new PrivacyDialogManager();
        }
        return instance;
    }

    public void show(Activity activity, final PrivacyDialogCallback callback) {
        // Because the dialog is not cancelable, the back key and outside taps do not close it; it
        // ends only through one of its two buttons, which report true or false.
        new AlertDialog.Builder(activity)
                .setTitle(ResourceUtil.getStringId(activity, "abc_privacy_title"))
                .setMessage(ResourceUtil.getStringId(activity, "abc_privacy_text"))
                .setCancelable(false)
                .setPositiveButton(ResourceUtil.getStringId(activity, "abc_privacy_agree"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
