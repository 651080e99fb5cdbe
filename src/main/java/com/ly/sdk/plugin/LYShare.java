/*
 * Lazily created singleton whose init asks PluginFactory for the share plugin and keeps it, or
 * null when none is configured or creation fails.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.base.PluginFactory;

/**
 * 分享插件的入口；没有配置分享插件时不做任何事
 */
public class LYShare {

	private static LYShare instance;

	private Object plugin;

	private LYShare() {
	}

	public static LYShare getInstance() {
		if (instance == null) {
			instance = new LYShare();
		}
		return instance;
	}

	public void init() {
		plugin = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_SHARE);
	}
}
