/*
 * Holds the pay plugin PluginFactory builds for TYPE_PAY and forwards support checks and payments
 * to it. Before init or without a plugin, isSupport returns false and pay does nothing.
 */
package com.ly.sdk.plugin;

import com.ly.sdk.IPay;
import com.ly.sdk.PayParams;
import com.ly.sdk.base.PluginFactory;

/**
 * 支付插件的入口：把游戏的支付交给配置的渠道支付插件
 */
public class LYPay {

	private static LYPay instance;

	private IPay payPlugin;

	private LYPay() {
	}

	public static LYPay getInstance() {
		if (instance == null) {
			instance = new LYPay();
		}
		return instance;
	}

	public void init() {
		// A null result casts without error, but a configured class that does not implement IPay
		// throws ClassCastException here.
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_PAY);
	}

	public boolean isSupport(String method) {
		return payPlugin != null && payPlugin.isSupportMethod(method);
	}

	public void pay(PayParams data) {
		if (payPlugin != null) {
			payPlugin.pay(data);
		}
	}
}
