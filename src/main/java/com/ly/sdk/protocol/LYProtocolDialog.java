/*
 * Shows a non-cancelable agree or disagree dialog for the user protocol, keeps agreement in a
 * private SharedPreferences file, and reports it through IProtocolListener.onAgreed.
 */
package com.ly.sdk.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ly.sdk.LYSDK;

/**
 * 用户协议弹框：开发者参数LY_ISPROTOCOL为true时显示；同意后记住，下次不再显示（showAlways为true时仍显示）；
 * 不同意则关闭游戏页面
 */
public class LYProtocolDialog {

	private static final String PREFS = "LY_PROTOCOL";
	private static final String KEY_AGREED = "agreed";

	public static void showDialog(final Activity activity, boolean showAlways, final IProtocolListener listener) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Example: with the protocol switch on, showAlways false and agreement already stored, the
		// listener fires at once and no dialog is built. listener must not be null.
		if (!LYSDK.getInstance().getIsProtocol() || (!showAlways && prefs.getBoolean(KEY_AGREED, false))) {
			listener.onAgreed();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("用户协议和隐私政策");
		builder.setMessage("欢迎进入游戏！请您阅读并同意《用户协议》和《隐私政策》后开始游戏。");
		// Back presses and outside taps cannot close it, so the user must choose.
		builder.setCancelable(false);
		builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// commit writes synchronously, so the flag is stored before the game continues.
				prefs.edit().putBoolean(KEY_AGREED, true).commit();
				listener.onAgreed();
			}
		});
		builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Disagreeing never calls the listener; it only finishes the activity.
				activity.finish();
			}
		});
		builder.show();
	}
}
