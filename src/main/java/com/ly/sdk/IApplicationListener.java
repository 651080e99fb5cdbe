/*
 * Lets a listener follow the application's creation, base context attachment, configuration
 * changes and termination through proxy calls.
 */
package com.ly.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application的代理监听，类名写在Meta-Data中，需要零参的构造函数
 */
public interface IApplicationListener {

	public void onProxyCreate();

	public void onProxyAttachBaseContext(Context base);

	public void onProxyConfigurationChanged(Configuration config);

	public void onProxyTerminate();
}
