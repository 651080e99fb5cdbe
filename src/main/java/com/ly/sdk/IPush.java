/*
 * Push plugin contract with a single call that registers for push.
 */
package com.ly.sdk;

/**
 * 推送插件
 */
public interface IPush {

	public void registerPush();
}
