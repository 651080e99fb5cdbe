/*
 * Lazily created singleton whose init asks PluginFactory for the ad plugin and keeps it, or null
 * when none is configured or creation fails.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.base.PluginFactory;

/**
 * 广告插件的入口；没有配置广告插件时不做任何事
 */
public class LYAd {

	private static LYAd instance;

	private Object plugin;

	private LYAd() {
	}

	public static LYAd getInstance() {
		if (instance == null) {
			instance = new LYAd();
		}
		return instance;
	}

	public void init() {
		plugin = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_AD);
	}
}
