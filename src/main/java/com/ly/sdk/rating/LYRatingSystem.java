/*
 * Moves real-name data between the user plugin, the LY server and callers. Queries go through
 * LYUser, reports post JSON to the server's /user/realName path, and getRealNameState turns a
 * channel result into a done or fail callback.
 */
package com.ly.sdk.rating;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.rating.realname.RealNameLisenter;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.UToken;

import org.json.JSONObject;

/**
 * 实名信息：向渠道查询，上报给LY服务器
 */
public class LYRatingSystem {

	private static LYRatingSystem instance;

	private LYRatingSystem() {
	}

	public static LYRatingSystem getInstance() {
		if (instance == null) {
			instance = new LYRatingSystem();
		}
		return instance;
	}

	/**
	 * 渠道的实名信息上报给LY服务器，下次鉴权时随token返回
	 */
	public void reportRealNameInfo(final LRealNameInfo realNameInfo) {
		final UToken token = LYSDK.getInstance().getUToken();
		// Without a token there is no userID to report under, so nothing is sent.
		if (token == null || realNameInfo == null) {
			return;
		}
		// The POST runs on a new thread because Android forbids network calls on the main thread.
		// Its result is only logged and errors are only printed; nothing is returned.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("userID", token.getUserID());
					json.put("isRealName", realNameInfo.isRealname());
					json.put("age", realNameInfo.getAge());
					byte[] result = LYHttpUtils.httpPostByte(LYProxy.getServerUrl() + "/user/realName",
						json.toString().getBytes("utf-8"));
					Log.d("LYSDK", "reportRealNameInfo result = " + (result == null ? null : new String(result, "utf-8")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 向渠道查询实名信息，结果经LYSDK.onRealNameResult返回
	 */
	public void queryRealNameFromChannle() {
		LYUser.getInstance().queryRealNameInfo();
	}

	/**
	 * 有渠道的实名信息时以它为准，否则查询失败
	 */
	public void getRealNameState(LRealNameInfo fromChannel, RealNameLisenter lisenter) {
		if (fromChannel != null) {
			// from is always 0 here, on both the done and the fail path.
			lisenter.onRealNameDone(fromChannel, 0);
		} else {
			lisenter.onRealNameFail(0);
		}
	}
}
