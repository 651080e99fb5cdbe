package com.abc.sdk.common.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** SKELETON */
public class LoadingDialog {
    public static Dialog showDialog(Context context, DialogInterface.OnCancelListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
