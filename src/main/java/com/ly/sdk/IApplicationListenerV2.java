/*
 * Adds low-memory and trim-memory proxy calls to the application listener.
 */
package com.ly.sdk;

/**
 * 另外接收内存回调的Application代理监听
 */
public interface IApplicationListenerV2 extends IApplicationListener {

	public void onProxyLowMemory();

	public void onProxyTrimMemory(int level);
}
