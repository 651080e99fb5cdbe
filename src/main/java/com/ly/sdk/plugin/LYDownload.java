/*
 * Lazily created singleton whose init asks PluginFactory for the download plugin and keeps it, or
 * null when none is configured or creation fails.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.base.PluginFactory;

/**
 * 下载插件的入口；没有配置下载插件时不做任何事
 */
public class LYDownload {

	private static LYDownload instance;

	private Object plugin;

	private LYDownload() {
	}

	public static LYDownload getInstance() {
		if (instance == null) {
			instance = new LYDownload();
		}
		return instance;
	}

	public void init() {
		plugin = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_DOWNLOAD);
	}
}
