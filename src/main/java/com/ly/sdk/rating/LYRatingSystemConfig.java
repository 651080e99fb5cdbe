/*
 * Holds the static online-report interval and passes time-limit events to the addiction plugin;
 * initSDK only logs the current interval.
 */
package com.ly.sdk.rating;

import com.abc.plugin.addiction.AddictionController;
import com.abc.plugin.addiction.entity.DurationInfo;
import com.ly.sdk.log.Log;

/**
 * 防沉迷配置：在线时长上报间隔（秒，0为默认两分钟）；时长限制交给防沉迷插件处理
 */
public class LYRatingSystemConfig {

	public static int reportOnlineSeconds = 0;

	private static LYRatingSystemConfig instance;

	private LYRatingSystemConfig() {
	}

	public static LYRatingSystemConfig getInstatnce() {
		if (instance == null) {
			instance = new LYRatingSystemConfig();
		}
		return instance;
	}

	public void initSDK() {
		Log.d("LYSDK", "rating system init, reportOnlineSeconds = " + reportOnlineSeconds);
	}

	public static void handleTimeLimmitEevent(long curDayDuration, long totalDuration, long currentTime) {
		// The three durations go unchanged, in the same order, into a DurationInfo, and
		// AddictionController.checkLimits decides any warning or kick.
		AddictionController.getInstance().checkLimits(new DurationInfo(curDayDuration, totalDuration, currentTime));
	}
}
