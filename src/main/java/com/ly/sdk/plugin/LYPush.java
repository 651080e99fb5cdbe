/*
 * Holds the push plugin built for TYPE_PUSH and forwards registerPush to it. With no plugin,
 * whether init never ran or nothing is configured, the call is skipped.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.IPush;
import com.ly.sdk.base.PluginFactory;

/**
 * 推送插件的入口；没有配置推送插件时不做任何事
 */
public class LYPush {

	private static LYPush instance;

	private IPush pushPlugin;

	private LYPush() {
	}

	public static LYPush getInstance() {
		if (instance == null) {
			instance = new LYPush();
		}
		return instance;
	}

	public void init() {
		pushPlugin = (IPush) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_PUSH);
	}

	public void registerPush() {
		if (pushPlugin != null) {
			pushPlugin.registerPush();
		}
	}
}
