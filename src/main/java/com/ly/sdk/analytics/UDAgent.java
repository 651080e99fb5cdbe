/*
 * Lazily created singleton whose init keeps the given Application and writes a debug log line; it
 * reads no configuration and starts no plugin.
 */
package com.ly.sdk.analytics;

import android.app.Application;

import com.ly.sdk.log.Log;

/**
 * 统计代理；没有配置统计插件时只记下Application
 */
public class UDAgent {

	private static UDAgent instance;

	private Application application;

	private UDAgent() {
	}

	public static UDAgent getInstance() {
		if (instance == null) {
			instance = new UDAgent();
		}
		return instance;
	}

	public void init(Application application) {
		this.application = application;
		Log.d("LYSDK", "UDAgent init");
	}
}
