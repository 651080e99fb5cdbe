/*
 * Shows a cancellable dialog holding only a spinner and returns it so the caller can dismiss it
 * later. Cancelling it, for example with the back key, runs the given listener.
 */
package com.abc.sdk.common.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request runs; cancelling it calls the listener.
 */
public class LoadingDialog {
    public static Dialog showDialog(Context context, DialogInterface.OnCancelListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(true);
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // Null is accepted, so a caller can dismiss a dialog it never got.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
