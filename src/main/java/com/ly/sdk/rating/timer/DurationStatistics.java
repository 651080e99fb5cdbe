/*
 * Counts down a repeating online-time interval on a dedicated HandlerThread and, each time the
 * interval runs out, sends a report through LYReport and starts the next interval. The remaining
 * milliseconds of the current interval live in costTime. Stopping saves costTime to
 * SharedPreferences, and starting loads it back, so an interrupted interval resumes instead of
 * restarting. Starting always cancels any existing timer and thread first. Nothing runs outside
 * the main process.
 */
package com.ly.sdk.rating.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.HandlerThread;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.ly.sdk.rating.LYRatingSystemConfig;

public class DurationStatistics {

	private static CountDownTimer countDownTimer = null; 			// 计时器
	private static HandlerThread countdownThread = null; 			// 计时器所在线程
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile DurationStatistics instance = null;

	private DurationStatistics() {
		// Read once here; both the start method and onFinish check this cached value.
		isMainProcess = LYSDK.getInstance().isMainProcess();
	}

	public static DurationStatistics getInstance() {
		if (instance == null) {
			synchronized (DurationStatistics.class) {
				if (instance == null) {
					instance = new DurationStatistics();
				}
			}
		}
		return instance;
	}

	private int DEFAUTL_COUNT_TIME = 2 * 60 * 1000;
	private int countdownTime = DEFAUTL_COUNT_TIME; 				// 滴答时间
	/**
	 * Seconds cache filled lazily by getCountdownTime; once positive it is never recomputed, even
	 * if countdownTime changes later.
	 */
	private int countdownTimeSecond = -1;
	/**
	 * Tick period: onTick only updates costTime, so a saved remainder can be up to this many
	 * milliseconds behind the real one.
	 */
	private int rate = 30 * 1000; 									// 停顿时间
	/**
	 * Remaining milliseconds of the current interval; 0 means the next timer runs a full
	 * countdownTime.
	 */
	private long costTime = 0; 
	private boolean isMainProcess = true;

	/**
	 * 启动计时任务
	 */
	public synchronized void startStaticscicsTask() {
		if (!isMainProcess) {
			Log.i("LYSDK","no the MainProcess");
			return;
		}
		if (LYRatingSystemConfig.reportOnlineSeconds > 0) {
			// For example, 60 configured seconds give 60000 ms.
			countdownTime = LYRatingSystemConfig.reportOnlineSeconds * 1000;
		}
		// Keeps at least two ticks per interval: countdownTime 20000 with rate 30000 makes rate
		// 10000. The rate is never raised back.
		if (rate > countdownTime) {
			rate = countdownTime / 2;
		}
		Log.i("LYSDK","startStaticscicsTask by countdownTime = " + countdownTime);
		// Cancelling first leaves at most one countdown thread and timer alive.
		cancel();
		if (countdownTime <= 0) {
			Log.e("LYSDK","countdownTime must bigger than zero, current countdownTime =  "+ countdownTime);
		} else {
			// The timer is built inside onLooperPrepared, so its internal Handler binds to this
			// thread's looper and its callbacks run here.
			countdownThread = new HandlerThread("countdownTime") {
				@Override
				protected void onLooperPrepared() {
					// Loading before createNewTimer lets a saved remainder set the first
					// interval's length.
					loadCostTime(LYSDK.getInstance().getApplication());
					createNewTimer().start();
				}// 线程运行
			};
			countdownThread.start();
		}
	}

	public void stopStaticscicsTask(){
		cancel();
		// The timer is cancelled first, so no further tick can change costTime after the save is
		// queued.
		saveCostTime();
	}

	private void saveCostTime(){
		// Writes on a short-lived thread of its own; commit is synchronous there, and quit ends
		// the thread after this one write.
		new HandlerThread("saveCountTime") {
			@Override
			protected void onLooperPrepared() {
				// save
				SharedPreferences sharedPreferences = LYSDK.getInstance().getApplication().getSharedPreferences("GameDurationStatistics",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putLong("costTime", costTime);
				editor.commit();
				Log.i("LYSDK", "save costtime = " + costTime);
				quit();
			}
		}.start();
	}

	public void loadCostTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("GameDurationStatistics",Context.MODE_PRIVATE);
		// Returns 0 when nothing is saved, which means a full interval.
		costTime = sharedPreferences.getLong("costTime",0);
	}

	/**
	 * 停止计时
	 */
	private void cancel() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = null;
		if (countdownThread != null) {
			// Quitting the looper drops the timer's pending messages, so no tick or finish arrives
			// afterwards.
			countdownThread.quit();
		}
		countdownThread = null;
	}

	/**
	 * create new task
	 * 
	 */
	private CountDownTimer createNewTimer() {
		Log.i("LYSDK","createNewTimer" + countdownTime);
		long useTime = countdownTime;
		// A saved remainder of 45000 makes this timer run 45 s before reporting; later intervals
		// use the full countdownTime.
		if (costTime != 0) {
			useTime = costTime;
		}
		countDownTimer = new CountDownTimer(useTime, rate) {
			@Override
			public void onTick(long millisUntilFinished) {
				costTime = millisUntilFinished;
				Log.i("LYSDK","costTime: " + costTime);
			}

			@Override
			public void onFinish() {
				Log.i("LYSDK","onFinish");
				if(!isMainProcess){
					Log.i("LYSDK","no the MainProcess  stop report");
					return;
				}
				LYReport.reportTime();
				// Reset so the next timer, built while still on the countdown thread, runs a full
				// interval.
				costTime = 0;
				countDownTimer = createNewTimer().start();
			}
		};
		return countDownTimer;
	}
	
	/* 暴露给外面使用 */
	
	/**
	 * 获取滴答的总时间(单位：s)
	 * 
	 * @return 滴答的总时间(单位：s)
	 */
	public int getCountdownTime() {
		if(countdownTimeSecond <= 0){
			// For example, 120000 ms gives 120.
			countdownTimeSecond =  countdownTime / 1000;
		}
		return countdownTimeSecond;
	}

}
