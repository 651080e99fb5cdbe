/*
 * Resolves the LY server address from developer parameters and authenticates a channel login
 * there. auth posts appID, channelID and the channel's result string as JSON to /user/auth and
 * turns the answer into a UToken. Every failure path returns an empty UToken whose isSuc is false,
 * never null or an exception.
 */
package com.ly.sdk.verify;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.ly.sdk.log.Log;
import com.ly.sdk.utils.LYHttpUtils;

import org.json.JSONObject;

/**
 * 向LY服务器鉴权渠道的登录结果
 */
public class LYProxy {

	/** 开发者参数中LY服务器地址的键；没有时用默认地址 */
	public static final String KEY_SERVER_URL = "LY_SERVER_URL";

	private static final String DEFAULT_SERVER_URL = "http://track.sdk.example";

	public static String getServerUrl() {
		return getServerUrl(DEFAULT_SERVER_URL);
	}

	/**
	 * 开发者参数LY_SERVER_URL，没有时为给定的默认地址
	 */
	public static String getServerUrl(String defaultUrl) {
		SDKParams params = LYSDK.getInstance().getSDKParams();
		// If LYSDK holds no params yet, the given default is used.
		return params != null && params.contains(KEY_SERVER_URL) ? params.getString(KEY_SERVER_URL) : defaultUrl;
	}

	/**
	 * 应答{"state":1,"data":{token}}为成功；state 23时data是登录受限的提示文字。应答存入LYSDK.setAuthJsonData
	 */
	public static UToken auth(String result) {
		try {
			JSONObject body = new JSONObject();
			body.put("appID", LYSDK.getInstance().getAppID());
			body.put("channelID", LYSDK.getInstance().getCurrChannel());
			body.put("extension", result);
			byte[] answer = LYHttpUtils.httpPostByte(getServerUrl() + "/user/auth", body.toString().getBytes("utf-8"));
			if (answer == null) {
				return new UToken();
			}
			JSONObject json = new JSONObject(new String(answer, "utf-8"));
			Log.d("LYSDK", "auth result = " + json);
			// Stored before the state check, so non-success answers such as state 23 stay
			// available to read.
			LYSDK.getInstance().setAuthJsonData(json);
			// optInt gives 0 when state is missing, which also counts as failure.
			if (json.optInt("state") != 1) {
				return new UToken();
			}
			// A success answer without a data object throws here and ends in an empty token.
			JSONObject data = json.getJSONObject("data");
			LRealNameInfo realNameInfo = null;
			JSONObject realName = data.optJSONObject("realName");
			if (realName != null) {
				// age defaults to -1 when absent; missing string fields in data become empty
				// strings through optString.
				realNameInfo = new LRealNameInfo(realName.optBoolean("isRealName"), realName.optInt("age", -1));
			}
			return new UToken(data.optString("userID"), data.optString("sdkUserID"), data.optString("username"),
				data.optInt("antiAddictType"), data.optString("antiAddictDesc"), realNameInfo);
		} catch (Exception e) {
			e.printStackTrace();
			return new UToken();
		}
	}
}
