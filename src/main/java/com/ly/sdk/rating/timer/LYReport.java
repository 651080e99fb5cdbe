/*
 * Sends one online-time report per call and passes the server's answer to the rating config.
 * Reports go only when a user token exists and its anti-addict type is 0. The encrypted JSON is
 * posted on a new background thread. The decrypted reply's duration fields go on only when the
 * game limit type is nonzero. Errors are printed, not passed on.
 */
package com.ly.sdk.rating.timer;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.rating.LYRatingSystemConfig;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.utils.SE;
import com.ly.sdk.verify.LYProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class LYReport {

	public static void reportTime() {
		Log.d("LYSDK","LYReport token = " + LYSDK.getInstance().getUToken());
		if (LYSDK.getInstance().getUToken() != null && LYSDK.getInstance().getUToken().getAntiAddictType() == 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The body is the AES-encrypted JSON from SE. The reply is also encrypted
						// and is decrypted in parseTimeReport.
						byte[] resultbyte = LYHttpUtils.
								httpPostByte(LYProxy.getServerUrl("http://track.sdk.example") + "/action/onlineTime/report",
										SE.DO_ENCRYPT(creteReportTimeJson()));
						Log.d("LYSDK","reportTime Json = " + creteReportTimeJson());
						Log.d("LYSDK","reportTime req  = " + SE.DO_DECRYPT(SE.DO_ENCRYPT(creteReportTimeJson())));
						Log.d("LYSDK","resultbyte =  " + new String(resultbyte));
						parseTimeReport(resultbyte);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	private static String creteReportTimeJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("resId",LYSDK.getInstance().getUToken().getUserID() +"");
			// Interval length in seconds, such as 120 for the default two minutes.
			json.put("intervalTs", DurationStatistics.getInstance().getCountdownTime());
			json.put("sdkVersion",3);
			// Putting null removes the mapping in org.json, so extendParam does not appear in the
			// output.
			json.put("extendParam", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private static void parseTimeReport(byte[] contentbyte){
		String resultstr = SE.DO_DECRYPT(contentbyte);
		Log.d("LYSDK","resultstr =  " + SE.DO_DECRYPT(contentbyte));
		JSONObject json;
		try {
			json = new JSONObject(resultstr);
			// optInt yields 0 when code is missing, so a missing code is treated as a failure.
			if (json.optInt("code") == 200) {
				JSONObject data = json.optJSONObject("data");
				// Each of the three values defaults to 0 when absent from data.
				long curDayDuration = data.optLong("curDayDuration");
				long totalDuration = data.optLong("totalDuration");
				long currentTime = data.optLong("currentTime");
				if(LYUser.getInstance().supportGameLimmitType() != 0){
					LYRatingSystemConfig.handleTimeLimmitEevent(curDayDuration, totalDuration, currentTime);
				}
			} else {
				Log.d("LYSDK","reportTime fail");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
}
