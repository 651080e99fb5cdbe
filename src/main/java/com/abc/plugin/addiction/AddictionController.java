/*
 * Counts down a repeating play-time period, reports usage to a server each time it ends, and
 * enforces play limits from the server's reply. startCountdown records the activity, sets the
 * period, and starts a HandlerThread whose looper restores the saved remaining time and starts a
 * CountDownTimer. Each finish runs a UsageReportTask on a worker thread, passes the result to
 * checkLimits on the UI thread, and chains a new full-length timer. checkLimits compares the reply
 * with AddictionUtil's config and real-name info, tells the callback interface, stops the task and
 * shows a warning dialog. stop cancels everything and saves the remaining time so the next start
 * resumes it.
 */
package com.abc.plugin.addiction;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.abc.plugin.addiction.entity.AddictionRealNameInfo;
import com.abc.plugin.addiction.entity.DurationInfo;
import com.abc.plugin.addiction.rating.RatingWarningDialog;
import com.abc.plugin.addiction.util.BackgroundTask;
import com.abc.plugin.addiction.util.Logger;
import com.abc.plugin.addiction.util.TimeReporter;

public class AddictionController {

	private Activity activity;

	private static AddictionController instance;

	/**
	 * Static and shared by every kind of warning, so while it is non-null showDialog ignores new
	 * requests; only the dialog callbacks set it back to null.
	 */
	private static RatingWarningDialog dialog; //当前显示的提醒dialog

	/**
	 * Period in milliseconds (120 000), kept when startCountdown receives a non-positive value.
	 */
	private int defaultCountdown = 2 * 60 * 1000;
	private int countdownTime = defaultCountdown;
	/**
	 * -1 means not yet computed; getCountdownSeconds fills it on first use and keeps that value
	 * while it stays positive.
	 */
	private int countdownSeconds = -1;

	private int tickInterval = 30 * 1000; // 每30秒回调一次onTick

	/**
	 * Milliseconds left in the current countdown, refreshed on each tick, saved by stop and
	 * restored by loadCostTime; 0 means the next timer runs the full period.
	 */
	private long costTime = 0;

	private CountDownTimer timer = null;

	private HandlerThread thread = null;

	private static boolean tipShown = false;

	private AddictionController() {
	}

	/**
	 * Starts from costTime when it is non-zero, so a restored countdown only finishes the leftover
	 * time. The timer is also stored in the field so cancelTimer can reach it, including the
	 * timers chained from onFinish.
	 */
	private CountDownTimer createTimer(final Activity activity) {
		Logger.logError("createNewTimer" + this.countdownTime);
		long countdownTime = this.countdownTime;
		if (costTime != 0) {
			countdownTime = costTime;
		}
		timer = new CountDownTimer(countdownTime, tickInterval) {

			@Override
			public void onFinish() {
				Logger.logTagged("rating", "onFinish");
				UsageReportTask task = new UsageReportTask();
				task.start();
				// Cleared before chaining so the next timer runs the full period instead of the
				// last tick's leftover.
				costTime = 0;
				// Created inside the callback, so the new timer runs on the same looper and
				// reporting repeats until cancelTimer stops it.
				timer = createTimer(activity).start();
			}

			@Override
			public void onTick(long timeLeft) {
				// Only updated every tickInterval, so the saved value can be up to one interval
				// larger than the real remaining time.
				costTime = timeLeft;
				Logger.logTagged("rating", "costTime: " + costTime);
			}
		};
		return timer;
	}

	public static AddictionController getInstance() {
		if (instance == null) {
			instance = new AddictionController();
		}
		return instance;
	}

	/**
	 * Posts to the UI thread through the activity set by startCountdown, so startCountdown must
	 * have run first. A request made while a dialog is already set is only logged.
	 */
	private void showDialog(final int mode, final String msg,
			final RatingWarningDialog.Callback callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog == null) {
					dialog = new RatingWarningDialog(activity, mode, msg,
							callback);
					dialog.show();
				} else {
					Logger.logError("dialog is show");
				}
			}
		});
	}

	/**
	 * compute sends the report on the worker thread, and onResult runs checkLimits on the UI
	 * thread; cancellation needs no cleanup here.
	 */
	class UsageReportTask extends BackgroundTask<DurationInfo> {
		@Override
		protected DurationInfo compute() {
			return fetchUsage();
		}

		@Override
		protected void onResult(DurationInfo usage) {
			applyUsage(usage);
		}

		@Override
		protected void onCancel() {

		}

		protected DurationInfo fetchUsage() {
			return TimeReporter.reportOnlineTime(activity,
					AddictionUtil.uid);
		}

		@Override
		public Activity getActivity() {
			return activity;
		}

		protected void applyUsage(DurationInfo usage) {
			checkLimits(usage);
		}
	}

	/**
	 * With resetTouristGameTime set to 1 the day's duration is checked, otherwise the total
	 * duration. The comparison is inclusive: a limit of 3600 with a day duration of 3600 returns
	 * true.
	 */
	private boolean isTouristLimitReached(DurationInfo duration) {
		boolean isLogout = false;
		if (AddictionUtil.addictionConfig.resetTouristGameTime == 1) {
			if (duration.getCurDayDuration() >= AddictionUtil.addictionConfig.touristLimitGameTime) {
				isLogout = true;
				Logger.logError("游客限制TouristLimit= "
						+ AddictionUtil.addictionConfig.touristLimitGameTime
						+ "  logout by curDayDuration = " + duration.getCurDayDuration());
			}
		} else {
			if (duration.getTotalDuration() >= AddictionUtil.addictionConfig.touristLimitGameTime) {
				isLogout = true;
				Logger.logError("游客限制totalDurationLinmit = "
						+ AddictionUtil.addictionConfig.touristLimitGameTime
						+ "  logout by totalDurationLinmit = "
						+ duration.getTotalDuration());
			}
		}
		return isLogout;
	}

	/**
	 * Same choice between the day and total duration as isTouristLimitReached, but against the
	 * earlier alert threshold.
	 */
	private boolean isTouristAlertReached(DurationInfo duration) {
		boolean isAlert = false;
		if (AddictionUtil.addictionConfig.resetTouristGameTime == 1) {
			if (duration.getCurDayDuration() >= AddictionUtil.addictionConfig.touristAlertGameTime) {
				isAlert = true;
				Logger.logError("游客提示TouristLimit= "
						+ AddictionUtil.addictionConfig.touristAlertGameTime
						+ "  tip by curDayDuration = " + duration.getCurDayDuration());
			}
		} else {
			if (duration.getTotalDuration() >= AddictionUtil.addictionConfig.touristAlertGameTime) {
				isAlert = true;
				Logger.logError("游客提示totalDurationLinmit = "
						+ AddictionUtil.addictionConfig.touristAlertGameTime
						+ "  tip by totalDurationLinmit = "
						+ duration.getTotalDuration());
			}
		}
		return isAlert;
	}

	/**
	 * Clearing both fields makes repeated calls harmless and lets startCountdown start a fresh
	 * thread.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		if (thread != null) {
			thread.quit();
		}
		thread = null;
	}

	/**
	 * countdownTime is in seconds; for example 300 becomes 300 000 ms, while 0 or less keeps the
	 * previous period.
	 */
	public void startCountdown(final Activity activity, int countdownTime) {
		this.activity = activity;
		if (countdownTime > 0) {
			this.countdownTime = countdownTime * 1000;
		}
		// Keeps at least two ticks per period: a 20 s period (20 000 ms) turns the 30 000 ms
		// interval into 10 000.
		if (tickInterval > this.countdownTime) {
			tickInterval = this.countdownTime / 2;
		}
		Log.i("rating", "startStaticscicsTask by countdownTime = " + this.countdownTime);

		// Stops any running timer and thread first, so restarting never leaves two countdowns
		// reporting.
		cancelTimer();

		if (this.countdownTime <= 0) {
			Log.i("rating", "countdownTime must bigger than zero, current countdownTime =  "
							+ this.countdownTime);
		} else {
			// The timer is built in onLooperPrepared so its callbacks run on this background
			// looper. loadCostTime must come first so createTimer sees the saved remaining time.
			thread = new HandlerThread("countdownTime") {
				@Override
				protected void onLooperPrepared() {
					loadCostTime(activity);
					createTimer(activity).start();
				}
			};
			thread.start();
		}
	}

	/**
	 * Does nothing on a null reply, missing config or real-name info, or a switch value of 0.
	 * Unverified (tourist) players are checked against the logout limit, then the alert. Other
	 * non-adult players are checked against the daily cap, then the cut-off timestamp. Adults get
	 * no action.
	 */
	public void checkLimits(DurationInfo duration) {
		if (duration == null) {
			return;
		}
		if (AddictionUtil.addictionConfig == null) {
			return;
		}
		if (AddictionUtil.addictionConfig.gameTimeLimitSwitch == 0) {
			return;
		}
		Logger.logError("游客限制时间重置，超过限制可重新登录。0：15天重置，1：每天重置=========="
				+ AddictionUtil.addictionConfig.resetTouristGameTime);
		Logger.logError("未实名(游客)玩家累计最大游戏时长，单位：秒 = "
				+ AddictionUtil.addictionConfig.touristLimitGameTime);
		Logger.logError("未成年人每天最大游戏时长，单位：秒="
				+ AddictionUtil.addictionConfig.juvenileLimitGameTime);
		Logger.logError("未成年人禁止登陆时间点，格式：时间戳="
				+ AddictionUtil.addictionConfig.juvenileLimitDatetime);
		Logger.logError("上报间隔时间，单位：秒="
				+ AddictionUtil.addictionConfig.gameTimeReportInterval);
		Logger.logError("未实名(游客)提前通知退出时间 ="
				+ AddictionUtil.addictionConfig.touristAlertGameTime);
		Logger.logError("curDayDuration=" + duration.getCurDayDuration()
				+ "  totalDuration = " + duration.getTotalDuration()
				+ " currentTime = " + duration.getCurrentTime());
		if (AddictionUtil.addictionRealNameInfo == null) {
			return;
		}
		if (AddictionUtil.addictionConfig == null) {
			return;
		}
		AddictionUtil.addictionRealNameInfo.debugRealNameType();
		if (AddictionUtil.addictionRealNameInfo.getRealNameAgeType() == AddictionRealNameInfo.AGE_TYPE_UN_REALNAME) {
			if (isTouristLimitReached(duration)) {
				Logger.logError("===达到游客最长时长限制退出游戏==");
				if (AddictionUtil.addictionCallBackInterface != null) {
					// The code passed to exit tells the reason: 1 tourist limit, 2 juvenile daily
					// cap, 4 juvenile cut-off time.
					AddictionUtil.addictionCallBackInterface.exit(1);
				}
				// Reporting is stopped before the dialog appears, so no further reports arrive
				// while it is shown.
				AddictionUtil.getInstatnce().stopStaticscicsTask(activity);
				AddictionController.this.showDialog(RatingWarningDialog.MODE_LOGOUT,
								AddictionUtil.addictionConfig.textWhenKickTouristForGameTime,
								new RatingWarningDialog.Callback() {
									
									@Override
									public void onConfirm() {

									}
									
									@Override
									public void onCancel() {
										// Only cancel closes the process; confirm leaves the
										// dialog field set, so no other dialog can appear.
										dialog = null;
										Process.killProcess(Process.myPid());
									}
								});
			} else if (isTouristAlertReached(duration)) {
				Logger.logError("===达到游客时长提醒==");
				// Static, so the alert appears at most once per process even though every later
				// report still reaches this branch.
				if (!tipShown) {
					tipShown = true;
					AddictionController.this.showDialog(RatingWarningDialog.MODE_LOGIN,
									AddictionUtil.addictionConfig.textBeforeKickTouristForGameTime,
									new RatingWarningDialog.Callback() {

										@Override
										public void onConfirm() {
											// Confirming asks the host, through toreal, to start
											// real-name verification.
											dialog = null;
											if (AddictionUtil.addictionCallBackInterface != null) {
												AddictionUtil.addictionCallBackInterface.toreal();
											}
										}

										@Override
										public void onCancel() {
											dialog = null;
										}
									});
				}
			}
		} else {
			if (AddictionUtil.addictionRealNameInfo.getRealNameAgeType() != AddictionRealNameInfo.AGE_TYPE_ADULT) {
				// A cap of 0 or less turns off the daily check and falls through to the cut-off
				// time check.
				if (AddictionUtil.addictionConfig.juvenileLimitGameTime > 0
						&& duration.getCurDayDuration() >= AddictionUtil.addictionConfig.juvenileLimitGameTime) {
					Logger.logError("===达到未成年当天游戏时长限制==");
					Logger.logError("未成年限制 JuvenilesLimmit = "
									+ AddictionUtil.addictionConfig.juvenileLimitGameTime
									+ "  logout by curDayDuration = "
									+ duration.getCurDayDuration());
					if (AddictionUtil.addictionCallBackInterface != null) {
						AddictionUtil.addictionCallBackInterface.exit(2);
					}
					AddictionUtil.getInstatnce().stopStaticscicsTask(activity);
					AddictionController.this.showDialog(
									RatingWarningDialog.MODE_TIMEOUT,
									AddictionUtil.addictionConfig.textWhenKickJuvenileForGameTime,
									new RatingWarningDialog.Callback() {

										@Override
										public void onConfirm() {

										}

										@Override
										public void onCancel() {
											dialog = null;
											Process.killProcess(Process.myPid());
										}
									});
				} else if (duration.getCurrentTime() > AddictionUtil.addictionConfig.juvenileLimitDatetime) {
					Logger.logError("===未成年当天游戏禁止时间限制==");
					Logger.logError("未成年限制 curDayEndGameTime = "
									+ AddictionUtil.addictionConfig.juvenileLimitDatetime
									+ "  logout by currentTime = "
									+ duration.getCurrentTime());
					if (AddictionUtil.addictionCallBackInterface != null) {
						AddictionUtil.addictionCallBackInterface.exit(4);
					}
					AddictionUtil.getInstatnce().stopStaticscicsTask(activity);
					AddictionController.this.showDialog(
									RatingWarningDialog.MODE_LOGOUT_ALT,
									AddictionUtil.addictionConfig.textWhenKickJuvenileForDateTime,
									new RatingWarningDialog.Callback() {

										@Override
										public void onConfirm() {

										}

										@Override
										public void onCancel() {
											dialog = null;
											Process.killProcess(Process.myPid());
										}
									});
				}
			}
		}
	}

	/**
	 * Writes on a one-shot HandlerThread that quits after commit. costTime is read when the looper
	 * is ready, which is stable because stop has already cancelled the timer.
	 */
	private void saveCostTime(final Context context) {
		HandlerThread thread = new HandlerThread("saveCountTime") {
			@Override
			protected void onLooperPrepared() {
				SharedPreferences pref = context.getSharedPreferences("GameDurationStatistics",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putLong("costTime", costTime);
				editor.commit();
				Log.i("rating", "save costtime = " + costTime);
				quit();
			}
		};
		thread.start();
	}

	/**
	 * Cancelling first stops ticks from changing costTime before it is saved.
	 */
	public void stop(Context context) {
		cancelTimer();
		saveCostTime(context);
	}

	/**
	 * Derived from the current period, for example 120 000 ms gives 120; TimeReporter sends it as
	 * the report interval.
	 */
	public int getCountdownSeconds() {
		if (countdownSeconds <= 0) {
			countdownSeconds = this.countdownTime / 1000;
		}
		return countdownSeconds;
	}

	/**
	 * Runs synchronously on the calling thread; with nothing saved, it yields 0 and the full
	 * period.
	 */
	public void loadCostTime(Context context) {
		SharedPreferences pref = context.getSharedPreferences("GameDurationStatistics",
						Context.MODE_PRIVATE);
		costTime = pref.getLong("costTime", 0);
	}
}
