/*
 * Hands each report to a new background thread, which fetches the shared ReportManager and sends
 * the event there, so the caller never waits on building the payload or on the network. Calls are
 * not ordered relative to one another.
 */
package com.abc.sdk.report;

import android.content.Context;

import com.abc.sdk.report.event.ClickEvent;
import com.abc.sdk.report.event.EventData;
import com.abc.sdk.report.event.RoleEvent;
import com.abc.sdk.report.transport.ReportManager;

/**
 * 数据统计发送请求线程
 */
public class ReportLauncher {

	public static void report(final Context context,final EventData data){
		// Each call starts its own thread; HttpClient.post is synchronized, so concurrent sends
		// queue up behind one another.
		new Thread(){
            @Override
            public void run() {
                ReportManager.getInstance(context).report(data);
            }
		}.start();
	}
	
	public static void report(final Context context,final ClickEvent data){
		new Thread(){
            @Override
            public void run() {
                ReportManager.getInstance(context).report(data);
            }
		}.start();
	}
	
	public static void report(final Context context,final RoleEvent data){
		new Thread(){
            @Override
            public void run() {
                ReportManager.getInstance(context).report(data);
            }
		}.start();
	}
}
