/*
 * Builds and sends one report per call. The event's JSON and a freshly read BasicData go side by
 * side in a single entry, which is wrapped as dataList:[{dataType:"1", data, publicParam}], logged
 * and posted to AddictionUtil.getRequestUrl() plus REPORT_PATH. The three report overloads differ
 * only in the event type. All exceptions are swallowed and the server's reply is ignored, so the
 * caller learns nothing of a failure.
 */
package com.abc.sdk.report.transport;

import android.content.Context;

import com.abc.plugin.addiction.AddictionUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.report.event.BasicData;
import com.abc.sdk.report.event.ClickEvent;
import com.abc.sdk.report.event.EventData;
import com.abc.sdk.report.event.RoleEvent;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportManager {
	
	public static final String REPORT_PATH = "/action/basicData/report";
	/**
	 * The application context, shared as static state. getInstance rebuilds the singleton whenever
	 * it is null.
	 */
	public static Context appContext = null;
	
	private BasicData basicData;
	private static ReportManager instance = null;
	
	private ReportManager(Context context) {
		appContext = context.getApplicationContext();
		basicData = new BasicData(context);
	}
	
	public static synchronized ReportManager getInstance(Context context) {
		if(instance == null || appContext == null)
			instance = new ReportManager(context);
		return instance;
	}
	
	public void report(EventData data) {
		try{

			JSONObject repJson = new JSONObject();
			JSONArray array = new JSONArray();
			JSONObject json = new JSONObject();
			json.put("dataType", "1");
			json.put(data.getShortName(), data.buildJson());

			// Built anew for each report, so operateTime, network type and orientation reflect the
			// moment of sending rather than when the manager was created.
			BasicData temp = new BasicData(appContext);
			json.put(temp.getShortName(), temp.buildJson());

			array.put(json);
			repJson.put("dataList", array);

			Logger.log("埋点上传上报数据 Request_Jason："+repJson.toString());
			// Blocks this thread for the whole exchange, retry included; ReportLauncher runs it
			// off the caller's thread.
			HttpClient.getInstance(appContext).post(AddictionUtil.getRequestUrl()+REPORT_PATH,
					repJson.toString());

		}catch(Exception e){

		}
		
	}
	
	public void report(ClickEvent data) {
		try{

			JSONObject repJson = new JSONObject();
			JSONArray array = new JSONArray();
			JSONObject json = new JSONObject();

			json.put("dataType", "1");
			json.put(data.getShortName(), data.buildJson());

			BasicData temp = new BasicData(appContext);
			json.put(temp.getShortName(), temp.buildJson());

			array.put(json);
			repJson.put("dataList", array);

			Logger.log("埋点上传上报数据 Request_Jason："+repJson.toString());
			HttpClient.getInstance(appContext).post(AddictionUtil.getRequestUrl()+REPORT_PATH,
					repJson.toString());

		}catch(Exception e){

		}
	}
	
	public void report(RoleEvent data) {
		try{
			JSONObject repJson = new JSONObject();
			JSONArray array = new JSONArray();
			JSONObject json = new JSONObject();

			json.put("dataType", "1");
			json.put(data.getShortName(), data.buildJson());

			BasicData temp = new BasicData(appContext);
			json.put(temp.getShortName(), temp.buildJson());

			array.put(json);
			repJson.put("dataList", array);

			Logger.log("埋点上传上报数据 Request_Jason："+repJson.toString());
			HttpClient.getInstance(appContext).post(AddictionUtil.getRequestUrl()+REPORT_PATH,
					repJson.toString());

		}catch(Exception e){}
	}
	
}
