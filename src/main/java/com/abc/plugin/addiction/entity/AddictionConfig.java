/*
 * Holds one channel's anti-addiction settings as public, mutable fields with no validation, so
 * callers assign values directly. The fields are the juvenile login start time as a millisecond
 * timestamp, daily and per-login time limits in minutes for juveniles and tourists, the report
 * interval in minutes, the kick and alert texts, and two integer switches. Each field starts at
 * zero or null, so a new instance has gameTimeLimitSwitch and resetTouristGameTime both at 0.
 * toString is the only method, and it renders all twelve fields for logging.
 */
package com.abc.plugin.addiction.entity;

/**
 * <pre>
 * 渠道防沉迷配置类
 * 说明：
 * 1. juvenileLimitDatetime 定义未成年人受限的时间，精确到毫秒，存放时间戳
 * 2. textWhenKickJuvenileForDateTime 在限制未成年登录的时候，提示内容文本
 * 3. juvenileLimitGameTime 定义未成年人一天中游戏时间长度，精确到分钟
 * 4. textWhenKickJuvenileForGameTime 在未成年人游戏时长到期时，提示内容文本
 * 5. touristAlertGameTime 定义游客在一次游戏登陆后，可以使用的时间长度，精确到分钟
 * 6. textBeforeKickTouristForGameTime 在游客一次登陆时间到期前，提示内容文本
 * 7. touristLimitGameTime 定义游客一天之内总共可以使用的时间长度，精确到分钟
 * 8. textWhenKickTouristForGameTime 在游客一天可登陆时间到期时，提示内容文本
 * 9. gameTimeReportInterval 定义登陆以后，多久给服务器报告一次游戏时长
 * 10. textWhenTouristLogin 游客登陆后，提示会根据游戏进度提醒文本
 * 11.gameTimeLimitSwitch 游戏时间限制总开关，1打开，0关闭，如果关闭，将不激活前6种时间控制。游客和未成年功能都不生效 
 * </pre>
 */
public class AddictionConfig {

	/**
	 * 定义未成年人受限的时间时间戳，精确到毫秒,未成年人可以登录的起始时刻，早于此时刻，将不能登陆
	 */
	public long juvenileLimitDatetime = 0;

	/**
	 * 在限制未成年登录的时候，提示内容文本
	 */
	public String textWhenKickJuvenileForDateTime = null;

	/**
	 * 定义未成年人一天中游戏时间长度，精确到分钟，如果值为0，表示不限制
	 */
	public int juvenileLimitGameTime = 0;

	/**
	 * 在未成年人游戏时长到期时，提示内容文本
	 */
	public String textWhenKickJuvenileForGameTime = null;

	/**
	 * 定义游客在一次游戏登陆后，可以使用的时间长度，精确到分钟
	 */
	public int touristAlertGameTime = 0;

	/**
	 * 在游客一次登陆时间到期前，提示内容文本
	 */
	public String textBeforeKickTouristForGameTime = null;

	/**
	 * 定义游客一天之内总共可以使用的时间长度，精确到分钟
	 */
	public int touristLimitGameTime = 0;

	/**
	 * 在游客一天可登陆时间到期时，提示内容文本
	 */
	public String textWhenKickTouristForGameTime = null;

	/**
	 * 定义登陆以后，多久给服务器报告一次游戏时长，精确到分钟
	 */
	public int gameTimeReportInterval = 0;

	/**
	 * <pre>
	 * 游客登陆后，提示会根据游戏进度提醒文本
	 * 1. 当游客一次登陆的时候会提示下面的文字（例如：防沉迷提示：为了您的健康避免沉迷游戏，本游戏体将验乐趣，会在第{touristAlertGameTime}分钟跳出提醒提示！）
	 * 2. 当游客开始游戏的{(touristAlertGameTime-3)}分钟后提示下面的文字（例如：游戏提示：您现在的使用时长为{(touristAlertGameTime-3)}分钟，您的游戏使时间将于3分钟内结束，{(touristAlertGameTime-3)}分钟后游戏将被挂起或退出）
	 * </pre>
	 */
	public String textWhenTouristLogin = null;

	/**
	 * <pre>
	 * 游戏时间限制总开关
	 * 1 打开
	 * 0 关闭
	 * 如果关闭，将不激活前6种时间控制。游客和未成年功能都不生效
	 * </pre>
	 */
	public int gameTimeLimitSwitch = 0;

	/**
	 * <pre>
	 * 游客登陆时，是否刷新游客的在线时长
	 * 1，每次登陆都刷新，把时长清零
	 * 0，不刷新
	 * </pre>
	 */
	public int resetTouristGameTime = 0;

	/**
	 * Builds the text by concatenation in field declaration order, so a new field only appears
	 * here if it is also added to this chain.
	 */
	@Override
	public String toString() {
		// Unset text fields print as null and numbers print raw, for example
		// juvenileLimitGameTime=0. The pairs are separated by commas with no spaces and are
		// wrapped in AddictionConfig(...).
		return "AddictionConfig(juvenileLimitDatetime=" + juvenileLimitDatetime + ","
				+ "textWhenKickJuvenileForDateTime=" + textWhenKickJuvenileForDateTime + ","
				+ "juvenileLimitGameTime=" + juvenileLimitGameTime + "," + "textWhenKickJuvenileForGameTime="
				+ textWhenKickJuvenileForGameTime + "," + "touristAlertGameTime=" + touristAlertGameTime + ","
				+ "textBeforeKickTouristForGameTime=" + textBeforeKickTouristForGameTime + ","
				+ "touristLimitGameTime=" + touristLimitGameTime + "," + "textWhenKickTouristForGameTime="
				+ textWhenKickTouristForGameTime + "," + "gameTimeReportInterval=" + gameTimeReportInterval + ","
				+ "textWhenTouristLogin=" + textWhenTouristLogin + "," + "gameTimeLimitSwitch=" + gameTimeLimitSwitch + ","
				+ "resetTouristGameTime=" + resetTouristGameTime +
				
				")";
	}
}
