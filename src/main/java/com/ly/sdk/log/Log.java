/*
 * Gate over android.util.Log. Output stays off until init is called and turns off again after
 * destory, so messages sent before init are dropped.
 */
package com.ly.sdk.log;

import android.content.Context;

/**
 * LY SDK日志，输出到logcat
 */
public class Log {

	private static boolean enable = false;

	public static void init(Context context) {
		enable = true;
	}

	public static void d(String tag, String msg) {
		if (enable) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (enable) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (enable) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void destory() {
		enable = false;
	}
}
