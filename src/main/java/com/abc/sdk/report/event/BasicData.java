/*
 * Snapshots the common parameters sent with every report: device identifiers, package name and
 * version, channel, model, network type, local time, OS and SDK versions, screen orientation, SDK
 * device id and user agent. Everything is read once, in the constructor, so ReportManager builds a
 * fresh instance per report to keep the time and network current. buildJson turns the snapshot
 * into the object filed under the publicParam key, beside the event's own data.
 */
package com.abc.sdk.report.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Build;

import com.abc.sdk.common.util.AgreementUtil;
import com.abc.sdk.common.util.AppUtil;
import com.abc.sdk.common.entity.CommonConfig;
import com.abc.sdk.common.entity.JsonEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报，基础数据
 *
 */
public class BasicData implements JsonEntity {
	private  final String SHORT_NAME= "publicParam";
    
	private JSONObject androidDeviceId;
	private String appId;
	private String appVersion;
	private String channelId;
	/**
	 * No code in this class assigns cpCustomExt, customerEmail or customerPhone, so they stay null
	 * and org.json drops their keys from buildJson's output.
	 */
	private  String cpCustomExt;
	private  String customerEmail;
	private  String customerPhone;
	private  String deviceModel;
	/**
	 * These flags and the platform, region and SDK type numbers keep their initial values, because
	 * the constructor never changes them.
	 */
	private  boolean isDebug = false;// 是否调试
	private  boolean isSingleGame = false;// 是否是单机版
	private  String networkType;
	private  String operateTime;
	private  String osVersion;
	private  int platformType = 1;// 平台类型
	private  int regionVersion = 0;// 区服版本
	private  String sdkVersion;
	private  int sdkType = 6;

	/**
	 * The initial 6 is replaced in the constructor by Configuration.orientation, for example 1 for
	 * portrait or 2 for landscape.
	 */
	private  int viewOrientation = 6;// 屏幕方向

	private String sdkUdid;//设备统一标识
    private String userAgent;//设备特征
	
	public BasicData(Context context) {
        androidDeviceId = (new AndroidDeviceId(context)).buildJson();
		appId = context.getPackageName();
		
		// A null package name becomes an empty string.
		if(appId == null || appId.equals("")) {
			appId = "";
		}
		
        // 游戏应用程序版本
        PackageManager pm = context.getPackageManager();

        try {
            // If the package is not found, appVersion is set to the empty string rather than left
            // null.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (NameNotFoundException e) {
        	appVersion = "";
        }

        // 渠道号信息
        channelId = AppUtil.getChannelId(context).trim();

        // 手机型号
		deviceModel = AppUtil.getDeviceModel(context);
		
		// Falls back to Build.MODEL only when AppUtil returns exactly the empty string. A null
		// result passes through to the next check, which turns it into an empty string.
		if(("").equals(deviceModel)){
            deviceModel = android.os.Build.MODEL;
        }
		
		if(deviceModel == null || ("").equals(deviceModel)) {
			deviceModel = "";
		}
	
		// 网络类型
		networkType = AgreementUtil.getNetworkType(context);
        
        // A null network type is reported as "unknown".
        if(networkType == null) {
        	networkType = "unknown";
        } else {
            if(AgreementUtil.isNetworkAvailable(context)) {
            	
            }
        }

        // 操作时间
		java.util.Date now = new Date();
        // Uses the device's default time zone and a 24-hour clock, so 2:05:09 pm appears as
        // 14:05:09 after the date.
        SimpleDateFormat aSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	operateTime = aSimpleDateFormat.format(now);

        // 操作系统
    	osVersion="Android_"+android.os.Build.VERSION.RELEASE;
    	
    	sdkVersion = CommonConfig.SDK_VERSION +""; 
        
        Configuration mConfiguration = context.getResources().getConfiguration(); // 获取设置的配置信息
        viewOrientation = mConfiguration.orientation; // 获取屏幕方向

        // 获取设备标识
        sdkUdid = AppUtil.getSdkUdid(context);
        
        // 获取用户UserAgent
        userAgent = AppUtil.getUserAgent(context);

	}

	@Override
	public JSONObject buildJson() {
		// The key names written here, viewOreintation included, are what the server receives, so
		// renaming one changes the payload format. Null fields are omitted by org.json, and a
		// JSONException yields null.
		try {
			JSONObject json = new JSONObject();
			json.put("androidDeviceID", androidDeviceId);
			json.put("appId", appId);
			json.put("appVersion", appVersion);
			json.put("channelId", channelId);
			json.put("cpCustomExt", cpCustomExt);
			json.put("customerEmail", customerEmail);
			json.put("customerPhone", customerPhone);
			json.put("", sdkVersion);
			json.put("deviceModel", deviceModel);
			json.put("isDebug",isDebug);
			json.put("isSingleGame",isSingleGame);
			json.put("networkType", networkType);
			json.put("operateTime", operateTime);
			json.put("osVersion", osVersion);
			json.put("platformType",platformType);
			json.put("regionVersion",regionVersion);
			json.put("sdkType", sdkType);
			json.put("sdkVersion", sdkVersion);
			json.put("viewOreintation", viewOrientation);
			json.put("sdkUdid", sdkUdid);
			json.put("userAgent", userAgent);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getShortName() {
		return SHORT_NAME;
		
	}

	@Override
	public void parseJson(JSONObject json) {
		
	}

	@Override
	public String toString() {
		return "DasicData [androidDeviceID=" + androidDeviceId.toString() + ", appId="
				+ appId + ", appVersion=" + appVersion + ", channelId="
				+ channelId + ", cpCustomExt=" + cpCustomExt
				+ ", customerEmail=" + customerEmail + ", customerPhone="
				+ customerPhone + ", deviceModel=" + deviceModel + ", isDebug="
				+ isDebug + ", isSingleGame=" + isSingleGame + ", networkType="
				+ networkType + ", operateTime=" + operateTime + ", osVersion="
				+ osVersion + ",platformType=" +platformType + ",regionVersion="
				+regionVersion+ ", sdkType=" + sdkType + ", sdkVersion="
				+ sdkVersion + ", viewOreintation=" + viewOrientation
				+ "]";
		
	}
	
	
}
