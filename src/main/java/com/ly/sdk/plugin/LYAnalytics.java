/*
 * Lazily created singleton whose init asks PluginFactory for the analytics plugin and keeps it, or
 * null when none is configured or creation fails.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.base.PluginFactory;

/**
 * 统计插件的入口；没有配置统计插件时不做任何事
 */
public class LYAnalytics {

	private static LYAnalytics instance;

	private Object plugin;

	private LYAnalytics() {
	}

	public static LYAnalytics getInstance() {
		if (instance == null) {
			instance = new LYAnalytics();
		}
		return instance;
	}

	public void init() {
		plugin = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_ANALYTICS);
	}
}
