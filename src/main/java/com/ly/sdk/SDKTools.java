/*
 * Provides a blank-string test and a progress dialog that shows at once and is hidden by passing
 * it back.
 */
package com.ly.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class SDKTools {

	public enum WattingDailogType {
		LOGIN_AUTH
	}

	public static boolean isNullOrEmpty(String str) {
		// Whitespace-only strings such as "  " count as empty.
		return str == null || str.trim().length() == 0;
	}

	public static Dialog showProgressTip(Activity activity, String msg, WattingDailogType type) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		// Back cannot close it; only hideProgressTip or another dismiss does.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static void hideProgressTip(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
