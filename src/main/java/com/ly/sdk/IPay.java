/*
 * Pay plugin that reports supported method names and pays PayParams orders.
 */
package com.ly.sdk;

/**
 * 渠道支付插件
 */
public interface IPay {

	public boolean isSupportMethod(String methodName);

	public void pay(PayParams data);
}
