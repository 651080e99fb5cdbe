/*
 * Holds process-wide SDK state in a lazily created singleton and fans lifecycle and result events
 * out to registered listeners. During application attach it loads developer parameters and
 * metadata through PluginFactory, instantiates proxy and game Application listeners by class name,
 * then forwards application lifecycle calls to them. Init shows a protocol dialog, and only its
 * agreement callback initializes the plugin modules. A login or account-switch result starts an
 * AsyncTask that authenticates through LYProxy; the resulting token goes to onAuthResult, which
 * stores it and resolves real-name status before telling listeners whether login succeeded.
 * Activity lifecycle calls are forwarded to registered activity callbacks.
 */
package com.ly.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.widget.Toast;

import com.ly.sdk.analytics.UDAgent;
import com.ly.sdk.base.IActivityCallback;
import com.ly.sdk.base.ILYSDKListener;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.log.Log;
import com.ly.sdk.platform.ILYExtPlugTool;
import com.ly.sdk.plugin.LYAd;
import com.ly.sdk.plugin.LYAnalytics;
import com.ly.sdk.plugin.LYDownload;
import com.ly.sdk.plugin.LYPay;
import com.ly.sdk.plugin.LYPush;
import com.ly.sdk.plugin.LYShare;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.protocol.LYProtocolDialog;
import com.ly.sdk.rating.LYRatingSystem;
import com.ly.sdk.rating.LYRatingSystemConfig;
import com.ly.sdk.rating.LYRatingText;
import com.ly.sdk.rating.realname.RealNameLisenter;
import com.ly.sdk.rating.timer.DurationStatistics;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LYSDK {

	/**
	 * Metadata key naming the game's own Application class; it is instantiated after the proxy
	 * classes, so its listener is notified last.
	 */
	private static final String APP_GAME_NAME = "LY_Game_Application";

	/**
	 * Metadata key holding a comma-separated list of proxy Application class names; names starting
	 * with a dot are resolved under DEFAULT_PKG_NAME.
	 */
	private static final String APP_PROXY_NAME = "LY_APPLICATION_PROXY_NAME";

	private static final String DEFAULT_PKG_NAME = "com.ly.sdk";

	/**
	 * Lazily created by getInstance and never reset in this class.
	 */
	private static LYSDK instance;

	/**
	 * Set by both onAppAttachBaseContext and onAppCreate; isMainProcess reads it.
	 */
	private Application application;

	//ＵＤ填写的开发者参数信息
	private SDKParams developInfo;
	//ＳＤＫ插件需要的Meta‐Data
	private Bundle metaData;

	//各个ＳＤＫ模块完成初始化的状态
	private boolean inited = false;

	/**
	 * Set only when a successful token reaches onAuthResult; unlike tokenData, onLogout does not
	 * clear it.
	 */
	private String sdkUserID = null;
	//LY token
	private UToken tokenData = null;

	//ＳＤＫ插件的辅助处理工具
	private ILYExtPlugTool extPlugTool = null;

	/**
	 * Read in AuthTask.onPostExecute; it is reset to null before each auth, so only a value set
	 * through setAuthJsonData while the task runs can trigger the restricted-login alert.
	 */
	private JSONObject jsonAuth = null;

	/**
	 * Bound to the main looper at construction, so runOnMainThread posts to the UI thread from any
	 * caller thread.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

	// 监听LYSDK主要事件
	private List<ILYSDKListener> listeners = new ArrayList<ILYSDKListener>();

	// 监听主Activity的事件
	private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>(1);

	// 监听LYSDK默认的自定义Application以及游戏方的Application
	private List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>(2);
	//渠道提供的实名认证信息
	private LRealNameInfo realNameInfoFromChannel;

	/**
	 * Private so that getInstance is the only way to obtain the shared instance.
	 */
	private LYSDK() {
	}

	public ILYExtPlugTool getExtPlugTool() {
		return extPlugTool;
	}

	public void setExtPlugTool(ILYExtPlugTool extPlugTool) {
		this.extPlugTool = extPlugTool;
	}

	public static LYSDK getInstance() {
		if (instance == null) {
			instance = new LYSDK();
		}
		return instance;
	}

	public SDKParams getSDKParams() {
		return developInfo;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	/**
	 * Each of these getters returns a fallback (0, empty string or false) when the params are not
	 * loaded yet or the key is absent, so callers get defaults before onAppAttachBaseContext has
	 * run.
	 */
	public int getSubChannel() {
		if (developInfo != null && developInfo.contains("Ly_Sub_Channel")) {
			return developInfo.getInt("Ly_Sub_Channel");
		}
		return 0;
	}

	public int getCurrChannel() {
		if (developInfo != null && developInfo.contains("LY_Channel")) {
			return developInfo.getInt("LY_Channel");
		}
		return 0;
	}

	public int getAppID() {
		if (developInfo != null && developInfo.contains("LY_APPID")) {
			return developInfo.getInt("LY_APPID");
		}
		return 0;
	}

	public String getAppKey() {
		if (developInfo != null && developInfo.contains("LY_APPKEY")) {
			return developInfo.getString("LY_APPKEY");
		}
		return "";
	}

	public String getPayPrivateKey() {
		if (developInfo != null && developInfo.contains("LY_PAY_PRIVATEKEY")) {
			return developInfo.getString("LY_PAY_PRIVATEKEY");
		}
		return "";
	}

	public boolean getIsProtocol() {
		if (developInfo != null && developInfo.contains("LY_ISPROTOCOL")) {
			return developInfo.getBoolean("LY_ISPROTOCOL");
		}
		return false;
	}

	// 是否由ＳＤＫ显示闪屏
	public boolean isSDKShowSplash() {
		// Only the string "true", in any letter case, enables the splash; any other value or a
		// missing key leaves it off.
		boolean isOpen = false;
		if (developInfo != null && developInfo.contains("LY_SDK_SHOW_SPLASH")) {
			String isShow = developInfo.getString("LY_SDK_SHOW_SPLASH");
			isOpen = "true".equalsIgnoreCase(isShow)?true : false;
		}
		return isOpen;
	}

	public String getSDKVersionCode(){
		if (developInfo != null && developInfo.contains("LY_SDK_VERSION_CODE")) {
			return developInfo.getString("LY_SDK_VERSION_CODE");
		}
		return "";
	}

	public void setSDKListener(ILYSDKListener sdkListener) {
		// Null and duplicate listeners are ignored, so each listener is notified once per event,
		// in registration order.
		if (!listeners.contains(sdkListener) && sdkListener != null) {
			listeners.add(sdkListener);
		}
	}

	public void setActivityCallback(IActivityCallback activityCallback) {
		// Same null and duplicate filtering as setSDKListener.
		if (!activityCallbacks.contains(activityCallback) && activityCallback != null) {
			activityCallbacks.add(activityCallback);
		}
	}

	public Application getApplication() {
		return application;
	}

	public String getSDKUserID() {
		return sdkUserID;
	}

	public UToken getUToken() {
		return tokenData;
	}

	/**
	 * Relies on onAppAttachBaseContext having built applicationListeners; if called first, it
	 * notifies no one.
	 */
	public void onAppCreate(Application app) {
		application = app;

		for (IApplicationListener lis : applicationListeners) {
			lis.onProxyCreate();
		}
	}

	public void onAppAttachBaseContext(Application app, Context base) {
		application = app;
		// MultiDex must be installed before classes outside the main dex are loaded, so it
		// precedes the plugin loading below.
		MultiDex.install(app);//解决65535方法数限制
		Log.init(base);
		// Clearing first means a repeated attach rebuilds the listener list instead of appending
		// duplicates.
		applicationListeners.clear();
		PluginFactory.getInstance().loadPluginInfo(base);
		developInfo = PluginFactory.getInstance().getSDKParams(base);
		metaData = PluginFactory.getInstance().getMetaData(base);

		// 装载ＳＤＫ所在的Application
		if (metaData.containsKey(APP_PROXY_NAME)) {
			String appName = metaData.getString(APP_PROXY_NAME);
			// Splitting "A,,B" yields an empty entry, which the isEmpty check skips; classes that
			// fail to load come back null and are left out.
			String[] apps = appName.split(",");
			for (String proxyName : apps) {
				if (!TextUtils.isEmpty(proxyName)) {
					Log.d("LYSDK", "add a new application listener:" + proxyName);
					IApplicationListener listener = newApplicationInstance(app, proxyName);
					if (listener != null) {
						applicationListeners.add(listener);
					}
				}
			}
		}

		// load the game application
		if (metaData.containsKey(APP_GAME_NAME)) {
			// The game Application is appended after all proxies, so it receives each forwarded
			// callback last.
			String gameApp = metaData.getString(APP_GAME_NAME);
			IApplicationListener listener = newApplicationInstance(app, gameApp);
			if (listener != null) {
				Log.e("LYSDK", "add a game application listener:" + gameApp);
				applicationListeners.add(listener);
			}
		}

		// Analytics init failures are caught and ignored so they cannot abort the application
		// attach.
		try {
			UDAgent.getInstance().init(app);
		} catch (Exception ex) {
		}

		// Listeners get attachBaseContext only after the full list is built, in proxy-then-game
		// order.
		for (IApplicationListener lis : applicationListeners) {
			lis.onProxyAttachBaseContext(base);
		}
	}

	public void onAppConfigurationChanged(Application app, Configuration newConfig) {
		for (IApplicationListener lis : applicationListeners) {
			lis.onProxyConfigurationChanged(newConfig);
		}
	}

	// 模拟器才会调用 需要游戏去处理
	public void onTerminate() {
		for (IApplicationListener lis : applicationListeners) {
			lis.onProxyTerminate();
		}
		Log.destory();
	}

	// 系统内存不足 会调用 需要游戏去处理
	public void onLowMemory() {
		for (IApplicationListener lis : applicationListeners) {
			// Only listeners that also implement IApplicationListenerV2 receive low-memory and
			// trim-memory events; the others are skipped.
			if (lis instanceof IApplicationListenerV2) {
				((IApplicationListenerV2) lis).onProxyLowMemory();
			}
		}
	}

	// 程序在内存清理的时候执行
	public void onTrimMemory(int level) {
		for (IApplicationListener lis : applicationListeners) {
			if (lis instanceof IApplicationListenerV2) {
				((IApplicationListenerV2) lis).onProxyTrimMemory(level);
			}
		}

	}

	/**
	 * 实例化application
	 */
	private IApplicationListener newApplicationInstance(Application fatherApplication, String clsName) {

		// A name like ".MyApp" becomes "com.ly.sdk.MyApp"; load, instantiation or access failures
		// are printed and yield null, which callers skip.
		if (clsName != null && !SDKTools.isNullOrEmpty(clsName)) {
			if (clsName.startsWith(".")) {
				clsName = DEFAULT_PKG_NAME + clsName;
			}

			IApplicationListener applistener = null;
			try {
				Class<?> cls = Class.forName(clsName);
				// 需要提供一个零参的构造函数
				applistener = (IApplicationListener) cls.newInstance();
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			} catch (InstantiationException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}

			return applistener;
		}

		return null;
	}

	/**
	 * doinit runs only when the protocol dialog reports onAgreed; the rating config init below
	 * does not wait for that.
	 */
	public void init(Activity context) {
		this.context = context;

		LYProtocolDialog.showDialog(context, false, new IProtocolListener() {
			@Override public void onAgreed() {
				doinit(context);
			}
		});

		LYRatingSystemConfig.getInstatnce().initSDK();
	}

	/**
	 * 初始化LY SDK sdk初始化接口 各模块都在此初始化
	 */
	public void doinit(final Activity context) {
		this.context = context;

		// One try wraps all modules, so an exception in one skips every module after it, while
		// those before it stay initialized.
		try {
			LYUser.getInstance().init();
			LYPay.getInstance().init();
			LYShare.getInstance().init();
			LYPush.getInstance().init();
			LYAnalytics.getInstance().init();
			LYDownload.getInstance().init();
			LYAd.getInstance().init();
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	public void runOnMainThread(Runnable runnable) {
		if (mainThreadHandler != null) {
			// Posting always queues the runnable, even when already on the main thread, so it runs
			// after the current work returns.
			mainThreadHandler.post(runnable);
		} else if (context != null) {
			context.runOnUiThread(runnable);
		}
	}

	// 设置游戏的上下文
	public void setContext(final Activity activity) {
		this.context = activity;
	}

	// 获取游戏的上下文
	public Activity getContext() {
		return this.context;
	}

	/**
	 * Game activity set by init, doinit or setContext; the login flow, dialogs and toasts use it,
	 * so it must be set before a login result arrives.
	 */
	private Activity context;

	// 回调 结果
	public void onResult(int resultCode, String msg) {
		for (ILYSDKListener listener : listeners) {
			listener.onResult(resultCode, msg);
		}
	}

	// 回调 登录结果
	public void onLoginResult(final String result) {
		for (ILYSDKListener listener : listeners) {
			listener.onLoginResult(result);
		}

		// 登陆成功以后
		// 根据返回的json信息 去向LY鉴权 解析 判断
		getInstance().getContext().runOnUiThread(new Runnable() {
			// startAuthTask has to run on the UI thread because AsyncTask's onPreExecute runs on
			// the starting thread and shows a dialog.
			@Override public void run() {
				startAuthTask(result);
			}
		});
	}

	// 登陆成功
	public void onLoginSuccess() {
		for (ILYSDKListener listener : listeners) {
			listener.onLoginSuccess();
		}
	}

	// 切换账号
	public void onSwitchAccount() {
		for (ILYSDKListener listener : listeners) {
			listener.onSwitchAccount();
		}
	}

	/**
	 * Unlike onLoginResult, the auth task starts on the calling thread, so this must be called
	 * from the UI thread for the progress dialog in onPreExecute.
	 */
	public void onSwitchAccount(final String result) {
		for (ILYSDKListener listener : listeners) {
			listener.onSwitchAccount(result);
		}

		// 根据返回的json信息 去向LY鉴权 解析 判断
		startAuthTask(result);
	}

	// 注销登录
	public void onLogout() {
		// Clearing both means a later login queries real-name state afresh instead of reusing the
		// previous account's data.
		tokenData = null;
		realNameInfoFromChannel = null;
		for (ILYSDKListener listener : listeners) {
			listener.onLogout();
		}
	}

	//渠道方实名认证接口回调
	public void onRealNameResult(LRealNameInfo realNameInfo) {
		// Cached so handlerRealNameEvent can pass it to getRealNameState when the token lacks
		// real-name data.
		realNameInfoFromChannel = realNameInfo;
		LYRatingSystem.getInstance().reportRealNameInfo(realNameInfo);
		for (ILYSDKListener listener : listeners) {
			listener.onRealNameResult(realNameInfo);
		}
	}

	// 退出
	public void onExit(int code) {
		for (ILYSDKListener listener : listeners) {
			listener.onExit(code);
		}

		// 36: 需要清除token
		if (code == 36) {
			tokenData = null;
		}
	}

	// LY token认证完成
	final void onAuthResult(UToken token) {

		LYRatingText.getInstatnce().initSDKText();

		// On success the token is stored before real-name handling, and listeners hear
		// onAuthResult only after that handling decides; a failed token goes straight to them.
		if (token.isSuc()) {
			sdkUserID = token.getSdkUserID();
			tokenData = token;

			//从渠道中获取用户的实名认证信息
			LYRatingSystem.getInstance().queryRealNameFromChannle();

			//注册推送
			LYPush.getInstance().registerPush();

			handlerRealNameEvent(token);

		} else {
			for (ILYSDKListener listener : listeners) {
				listener.onAuthResult(token);
			}
		}
	}

	private void showLoginLimitText(final UToken token) {
		// Toasts are created on the main thread, hence the post; an empty anti-addiction
		// description shows nothing and only logs.
		runOnMainThread(new Runnable() {
			@Override public void run() {
				String content = token.getantiAddictDesc();
				if (!TextUtils.isEmpty(content)) {
					Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
				} else {
					Log.i("LYSDK", " showLoginLimitText ");
				}
			}
		});
	}

	private void handlerRealNameEvent(final UToken token) {
		Log.i("LYSDK", "token = " + token);
		Log.i("LYSDK", "token.RealNameInfo = " + token.getRealNameInfo());
		LYRatingSystem.getInstance();
		// Real-name status is looked up asynchronously when the token has no info or says not yet
		// verified; otherwise the token's own info is reported and the login state decided at
		// once.
		if (token.getRealNameInfo() == null
				|| token.getRealNameInfo().getRealNameAgeType()
				== LRealNameInfo.AGE_TYPE_UN_REALNAME) {//尚未实名，查询实名状态
			LYRatingSystem.getInstance()
				.getRealNameState(realNameInfoFromChannel, new RealNameLisenter() {
					// The raw result, even null, is stored on the token, while listeners get a
					// placeholder unverified info instead of null.
					@Override public void onRealNameDone(LRealNameInfo realNameInfo, int from) {
						Log.i("LYSDK",
							"onRealNameDone" + "  realNameInfo =  " + realNameInfo + " from = "
								+ from);
						token.setRealNameInfo(realNameInfo);
						if (realNameInfo == null) {
							//查询结果为null时视为未实名
							realNameInfo = new LRealNameInfo(false, -1);
						}

						for (ILYSDKListener listener : listeners) {
							listener.onRealNameResult(realNameInfo);
						}

						// Outcome by from: 0 with anti-addict type 0 succeeds; 11 or 1000 sends no
						// onAuthResult at all; any other from, or 0 with a nonzero type, shows the
						// limit toast and reports an empty UToken. For example, from 0 with type 2
						// gives the toast plus the empty token.
						if (from == 0 && token.getAntiAddictType() == 0) {
							//触发登录成功的回调
							for (ILYSDKListener listener : listeners) {
								listener.onAuthResult(token);
							}
							DurationStatistics.getInstance().startStaticscicsTask();
						} else if (from != 11 && from != 1000) {
							//提示登录限制并回调登录失败
							showLoginLimitText(token);
							for (ILYSDKListener listener : listeners) {
								listener.onAuthResult(new UToken());
							}
						}
					}

					@Override public void onRealNameFail(int from) {
						Log.i("LYSDK", "onRealNameFail from = " + from);

						// Reads the stored token instead of the local one; both are the same
						// token, since onAuthResult stores it before starting this lookup. Unlike
						// onRealNameDone, success here does not start the duration statistics
						// task.
						if (from == 0 && LYSDK.getInstance().getUToken().getAntiAddictType()
							== 0) {
							Log.i("LYSDK",
								"onRealNameFail AntiAddictType  = " + token.getAntiAddictType());
							for (ILYSDKListener listener : listeners) {
								listener.onAuthResult(token);
							}
						} else if (from != 11 && from != 1000) {
							Log.i("LYSDK",
								"onRealNameFail AntiAddictType  = " + token.getAntiAddictType());
							showLoginLimitText(token);
							for (ILYSDKListener listener : listeners) {
								listener.onAuthResult(new UToken());
							}
						}
					}
				});
		} else {
			for (ILYSDKListener listener : listeners) {
				listener.onRealNameResult(token.getRealNameInfo());
			}
			callbackLoginState(token);
		}
	}

	//根据不同的登陆级别回调不同状态
	private void callbackLoginState(UToken token) {
		// Only anti-addict type 0 counts as success and starts the duration statistics; any other
		// type toasts the limit text and reports a fresh UToken in place of the real one.
		if (token.getAntiAddictType() == 0) {
			for (ILYSDKListener listener : listeners) {
				listener.onAuthResult(token);
			}
			DurationStatistics.getInstance().startStaticscicsTask();
		} else {
			showLoginLimitText(token);
			for (ILYSDKListener listener : listeners) {
				listener.onAuthResult(new UToken());//需要防沉迷错误处理
			}
		}
	}

	/**
	 * Each activity method below forwards the event to every registered callback in registration
	 * order; with none registered it does nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			return;
		}
	}

	public void onBackPressed() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onBackPressed();
			}
		} else {
			return;
		}
	}

	public void onCreate() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onCreate();
			}
		} else {
			return;
		}
	}

	public void onStart() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onStart();
			}
		} else {
			return;
		}
	}

	public void onPause() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onPause();
			}
		} else {
			return;
		}
	}

	public void onResume() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onResume();
			}
		} else {
			return;
		}
	}

	public void onNewIntent(Intent newIntent) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onNewIntent(newIntent);
			}
		} else {
			return;
		}
	}

	public void onStop() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onStop();
			}
		} else {
			return;
		}
	}

	public void onDestroy() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onDestroy();
			}
		} else {
			return;
		}
	}

	public void onRestart() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onRestart();
			}
		} else {
			return;
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onConfigurationChanged(newConfig);
			}
		} else {
			return;
		}
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onRequestPermissionResult(requestCode, permissions, grantResults);
			}
		} else {
			return;
		}
	}

	/**
	 * 启动任务
	 */
	private void startAuthTask(String result) {

		// From HONEYCOMB on, plain execute runs tasks one at a time, so THREAD_POOL_EXECUTOR keeps
		// an auth from queuing behind other AsyncTasks; older versions only have execute.
		AuthTask authTask = new AuthTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			authTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, result);
		} else {
			authTask.execute(result);
		}
	}

	/**
	 * 验证结果请求接口执行异步线程
	 */
	class AuthTask extends AsyncTask<String, Void, UToken> {
		/**
		 * Shown in onPreExecute and hidden in onPostExecute, both on the UI thread.
		 */
		private Dialog processTip;

		@Override protected void onPreExecute() {
			// Clears data from a previous auth so a stale restricted state cannot show the alert
			// again.
			setAuthJsonData(null);
			processTip = SDKTools.showProgressTip(LYSDK.getInstance().getContext(), "正在登录，请稍后...",
				SDKTools.WattingDailogType.LOGIN_AUTH);
		}

		@Override protected UToken doInBackground(String... args) {
			String result = args[0];
			Log.d("LYSDK", "begin to auth...");
			// Runs off the UI thread; the returned token, successful or not, reaches
			// onPostExecute.
			return LYProxy.auth(result);
		}

		@Override protected void onPostExecute(UToken token) {
			if (processTip.isShowing()) {
				SDKTools.hideProgressTip(processTip);
			}
			// State 23 diverts to an alert whose OK button later calls onAuthResult with the same
			// token; any other state, or a JSON error, goes straight on to onAuthResult.
			if (jsonAuth != null) {
				try {
					int state = jsonAuth.getInt("state");
					String des = jsonAuth.getString("data");
					// 23: 登录受限，先弹框提示
					if (23 == state) {
						// Returning here defers onAuthResult until the user presses OK.
						showAlertDialog(des, token);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			/**
			 * verifyResult之后的流程
			 */
			onAuthResult(token);
		}
	}

	public void showAlertDialog(String des, UToken token) {

		// Built on the UI thread because AlertDialog requires it; the dialog's button, not this
		// method, resumes onAuthResult.
		getInstance().getContext().runOnUiThread(new Runnable() {
			@Override public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getInstance().getContext());
				builder.setTitle("提示");
				builder.setMessage(des);
				builder.setPositiveButton("确定", new AuthResultOnClickListener(LYSDK.this, token));
				builder.show();
			}
		});
	}

	/**
	 * Reports straight to listeners without updating realNameInfoFromChannel or the rating system,
	 * unlike onRealNameResult(LRealNameInfo).
	 */
	public void onRealNameResult(boolean ifRealName, int userAge) {
		for (ILYSDKListener listener : listeners) {
			listener.onRealNameResult(new LRealNameInfo(ifRealName, userAge));
		}
	}

	public void onRealNameRegister(int regStatus) {
		for (ILYSDKListener listener : listeners) {
			listener.onRealNameRegister(regStatus);
		}
	}

	public boolean isInited() {
		return inited;
	}

	/**
	 * Neither init nor doinit sets this flag; its value comes only from callers of this setter.
	 */
	public void setInited(boolean inited) {
		this.inited = inited;
	}

	public void setAuthJsonData(JSONObject jsonAuth) {
		this.jsonAuth = jsonAuth;
	}

	/**
	 * 是否主进程（针对application）
	 */
	public boolean isMainProcess() {
		// Compares the name of the process with this pid to the package name; the default process
		// carries the package name, so a secondary process such as "pkg:push" gives false. With no
		// application, or if the pid is not listed, processName stays empty and the result is
		// false.
		if(application != null){
			int pid = android.os.Process.myPid();
			String processName =  "";
			ActivityManager manager = (ActivityManager)application.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			for(ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
				if(process.pid == pid) {
					processName = process.processName;
				}
			}
			String packegeName = application.getApplicationContext().getPackageName();
			Log.i("LYSDK","currentProcessName = " + processName +"PackageName"+packegeName);
			return processName.equals(packegeName);
		}

		return false;
	}
}
