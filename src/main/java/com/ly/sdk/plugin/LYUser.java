/*
 * Holds the user plugin PluginFactory builds for TYPE_USER and forwards each game request to it
 * unchanged. Every forwarding method checks for null first, so calls made before init or with no
 * configured plugin do nothing. Outcomes come back through the plugin's own callbacks, not through
 * return values; only isSupport and supportGameLimmitType return anything.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.IUser;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.base.PluginFactory;

/**
 * 用户插件的入口：把游戏的调用交给配置的渠道用户插件
 */
public class LYUser {

	private static LYUser instance;

	private IUser userPlugin;

	private LYUser() {
	}

	public static LYUser getInstance() {
		if (instance == null) {
			instance = new LYUser();
		}
		return instance;
	}

	public void init() {
		// A configured class that does not implement IUser throws ClassCastException here; a null
		// result leaves userPlugin null.
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_USER);
	}

	public boolean isSupport(String method) {
		return userPlugin != null && userPlugin.isSupportMethod(method);
	}

	public void login() {
		if (userPlugin != null) {
			userPlugin.login();
		}
	}

	public void switchLogin() {
		if (userPlugin != null) {
			userPlugin.switchLogin();
		}
	}

	public void logout() {
		if (userPlugin != null) {
			userPlugin.logout();
		}
	}

	public void exit() {
		if (userPlugin != null) {
			userPlugin.exit();
		}
	}

	public void submitExtraData(UserExtraData extraData) {
		if (userPlugin != null) {
			userPlugin.submitExtraData(extraData);
		}
	}

	public int supportGameLimmitType() {
		// Without a plugin this reports 0, the same value a plugin itself could return.
		return userPlugin == null ? 0 : userPlugin.supportGameLimmitType();
	}

	public void queryRealNameInfo() {
		if (userPlugin != null) {
			userPlugin.queryRealNameInfo();
		}
	}

	public void realNameRegister() {
		if (userPlugin != null) {
			userPlugin.realNameRegister();
		}
	}

	public void queryAntiAddiction() {
		if (userPlugin != null) {
			userPlugin.queryAntiAddiction();
		}
	}
}
