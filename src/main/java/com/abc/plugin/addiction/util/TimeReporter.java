/*
 * Reports a play interval for a user ID to the server and turns the reply into a DurationInfo.
 * reportOnlineTime builds the JSON, encrypts it with CryptoUtil, and posts it with HttpUtil.
 * parseResponse decrypts the reply and reads the day, total and current-time values when its code
 * is 200. Any failure yields null, which checkLimits ignores.
 */
package com.abc.plugin.addiction.util;

import android.app.Activity;
import android.text.TextUtils;

import com.abc.plugin.addiction.AddictionController;
import com.abc.plugin.addiction.AddictionUtil;
import com.abc.plugin.addiction.entity.DurationInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeReporter {

    public static DurationInfo reportOnlineTime(Activity context, String resId) {
        DurationInfo duration = null;
        // A null, empty or "0" ID skips the request entirely and returns null.
        if (!TextUtils.isEmpty(resId) && !"0".equals(resId)) {
            try {
                byte[] encryptedBody = CryptoUtil.encryptToBytes(buildReportJson(resId));
                byte[] resultbyte = HttpUtil.postJson(AddictionUtil.getRequestUrl() + "/action/onlineTime/report", encryptedBody);
                Logger.logError("reportTime Json = " + buildReportJson(resId));
                Logger.logError("reportTime req  = " + CryptoUtil.decryptToString(CryptoUtil.encryptToBytes(buildReportJson(resId))));
                // When postJson returns null, building this String throws and the catch returns
                // null before parsing.
                Logger.logError("resultbyte =  " + new String(resultbyte));
                duration = parseResponse(resultbyte);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * A failed decrypt gives an empty string, so JSONObject throws and null is returned. A reply
     * without "code" reads as 0 and counts as a failure. A missing "data" object throws outside
     * this catch and is caught by reportOnlineTime.
     */
    private static DurationInfo parseResponse(byte[] resultbyte) {
        DurationInfo duration = null;
        String resultstr = CryptoUtil.decryptToString(resultbyte);
        Logger.logError("resultstr =  " + CryptoUtil.decryptToString(resultbyte));
        JSONObject obj = null;
        try {
            obj = new JSONObject(resultstr);
            int code = obj.optInt("code");
            if (code == 200) {
                JSONObject dataObj = obj.optJSONObject("data");
                long curDayDuration = dataObj.optLong("curDayDuration");
                long totalDuration = dataObj.optLong("totalDuration");
                long currentTime = dataObj.optLong("currentTime");
                duration =  new DurationInfo(curDayDuration, totalDuration, currentTime);
            } else {
                Logger.logError("reportTime fail");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * intervalTs is the countdown period in seconds, for example 120. In org.json, putting a null
     * value removes the key, so extendParam never appears in the output.
     */
    private static String buildReportJson(String resId) {
        JSONObject json = new JSONObject();
        try {
            json.put("resId", resId);
            json.put("intervalTs", AddictionController.getInstance().getCountdownSeconds());
            json.put("sdkVersion", "1");
            json.put("extendParam", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
