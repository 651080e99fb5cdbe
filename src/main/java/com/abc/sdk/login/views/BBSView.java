/*
 * Hosts one WebView inside a BaseActivity, sets it up according to the view id passed in, and
 * loads the given address. The title bar, bottom bar, theme and orientation are adjusted as the
 * view is attached, when it becomes visible, and as each page finishes. Page scripts reach native
 * code through a JsAndroid bridge that posts messages to jsHandler. jsHandler serves only pages
 * whose origin matches the starting address, and handles setup data, real-name results, real-name
 * verification and account-management switches. File choosers opened by pages keep a pending
 * callback until the host activity completes it through handleActivityResult, and detaching clears
 * caches and destroys the WebView.
 */
package com.abc.sdk.login.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.abc.sdk.RealNameInfo;
import com.abc.sdk.report.ReportLauncher;
import com.abc.sdk.report.event.ClickEvent;
import com.abc.sdk.common.util.AgreementUtil;
import com.abc.sdk.common.util.JsonParser;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.RealNameVerifier;
import com.abc.sdk.common.util.ResourceHelper;
import com.abc.sdk.common.util.StringUtil;
import com.abc.sdk.common.util.TaskRunner;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.entity.CommonConfig;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.entity.SessionRecord;
import com.abc.sdk.common.views.BaseView;
import com.abc.sdk.common.views.LoadingDialog;
import com.abc.sdk.login.ManagementCenterActivity;
import com.abc.sdk.login.ServerCenterActivity;
import com.abc.sdk.login.WebJsInterface;
import com.abc.sdk.login.util.ImageSaver;
import com.abc.sdk.login.core.LoginState;
import com.abc.sdk.login.util.SessionStore;
import com.abc.sdk.login.util.SetupParamsBuilder;
import com.abc.sdk.login.request.RealNameData;
import com.abc.sdk.login.response.LoginResult2;
import com.abc.sdk.login.response.RealNameStatus;
import com.abc.plugin.addiction.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * BBS 论坛 游戏中心 官网WebView容器View
 */

@SuppressLint("NewApi")
public class BBSView extends BaseView {
	/**
	 * webview 容器
	 */
	public WebView webView;
	/**
	 * Shown while a page loads and hidden again by the chrome client once progress reaches 100.
	 */
	public ProgressBar progressBar;
	/**
	 * Address given at construction; it is loaded once if non-empty, and jsHandler treats its
	 * origin as the only one allowed to send bridge messages.
	 */
	private String url ;
	LayoutInflater inflater ;
	BaseActivity activity ;
	private int screenHeight = 1300 ;
	/**
	 * The initializer is overwritten by the constructor argument; the layout, title and bridge
	 * decisions below all branch on this value.
	 */
	private int viewId = ViewId.BBS_VIEW_ID.getValue();
	/**
	 * Holds the running real-name status request so the loading dialog's cancel listener can
	 * cancel it.
	 */
	private TaskRunner<String> realNameTask = null;
	private Dialog loadingDialog;
	/**
	 * Set when the user cancels the loading dialog, so a late result reaching handleResult skips
	 * the callback and finish there.
	 */
	private boolean cancelled = false;
	
	public BBSView(BaseActivity activity, String url, int viewId) {
		super(activity, ResourceUtil.getLayoutId(activity.getBaseContext(), "abc_bbs_view"));

		this.viewId = viewId ;
		this.activity = activity ;

		this.url = url ;

		inflater = LayoutInflater.from(getContext());

		// The display height in pixels is measured once here and is not refreshed later.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics dm = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(dm);  
		screenHeight = dm.heightPixels ;

		webView = (WebView) contentView.findViewById(ResourceUtil.getViewId(getContext(), "abc_bbs_webview")) ;
		webView.setBackgroundColor(Color.parseColor("#fff2ebdc"));

		if (ViewId.BBS_VIEW_ID.getValue() == viewId || ViewId.WEIXIN_STORE_VIEW_ID.getValue() == viewId) {
			progressBar = (ProgressBar) contentView.findViewById(ResourceUtil.getViewId(getContext(), "abc_bbs_pbar")) ;
		} else {
			progressBar = (ProgressBar) contentView.findViewById(ResourceUtil.getViewId(getContext(), "abc_bbs_pbar")) ;
		}
		        
        webView.requestFocus();

        // The user-center view keeps DOM storage, accepts third-party cookies and mixed content on
        // Lollipop and later, allows multiple windows and bypasses the cache; every other view
        // type instead bypasses the cache with zoom, wide viewport and content access enabled.
        if (viewId == ViewId.USER_CENTRY_VIEW_ID.getValue()) {
			String cacheDirPath = activity.getFilesDir().getAbsolutePath()+"/TapTapForumWebCache";
			CookieSyncManager.createInstance(activity);
			webView.getSettings().setDomStorageEnabled(true);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}

			webView.getSettings().setAppCacheEnabled(false);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setSupportMultipleWindows(true) ;
			webView.getSettings().setAppCachePath(cacheDirPath);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.isHardwareAccelerated();
				// Removes named objects that some platform versions inject into WebViews, so they
				// are not exposed to the pages loaded here.
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
			}
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE) ;
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setAllowContentAccess(true);

		}

		// These settings apply to every view type, after the branch above.
		webView.getSettings().setAllowFileAccess(true) ;
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true) ;

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// jsHandler is declared further down, but as an instance field initializer it already
		// holds its Handler when the constructor body runs, so the bridge receives a non-null
		// handler.
		webView.addJavascriptInterface(new WebJsInterface(this.activity, jsHandler), "JsAndroid");
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {               
				// Returning true tells the WebView this method handled the navigation; only a
				// failed dialer launch returns false, which lets the WebView try the address
				// itself.
				boolean result = true;
				if (url.startsWith("tel:")) {
					try {
						// Phone links go to whichever app handles ACTION_VIEW; if that throws,
						// result becomes false.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						activity.startActivity(intent);
					} catch (Exception e) {
						result = false;
					}
				} else if (url.startsWith("taptap:")) {
					// taptap: links are consumed without being loaded
				}  else {
					// Every other address is reloaded by hand so a Referer header naming the
					// current page can be attached; on the first navigation getUrl may be null and
					// the header is left out.
					Map<String, String> extraHeaders = new HashMap<String, String>();
					String referer = view.getUrl(); // 当前的网页地址
					if (null != referer) {
						extraHeaders.put("Referer", referer);
					}
					view.loadUrl(url, extraHeaders); // 当Shouldoverrideurlloading处理后，需手动执行loadurl方法
				}
				
				return result ;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// the bottom bar stays hidden on these pages and view types
				if (url.contains(".com/sdkv2") || url.contains("kf.s") || url.contains("kf2.s") || url.contains("e.com/sdkv2") || url.contains("kf.c") || url.contains("kf2.c") || viewId == ViewId.BBS_VIEW_ID.getValue() || viewId == ViewId.REALNAME_VIEW_ID.getValue() || viewId == ViewId.CHARGE_REALNAME_VIEW_ID.getValue()) {
					if (BBSView.this.activity instanceof ManagementCenterActivity) {
						((ManagementCenterActivity)BBSView.this.activity).showBottomBar(false);
					}
				} else {
					// Any other page on the remaining view types brings the bottom bar back, so
					// the bar follows the last finished page.
					if (BBSView.this.activity instanceof ManagementCenterActivity) {
						((ManagementCenterActivity)BBSView.this.activity).showBottomBar(true);
					}
				}
				super.onPageFinished(view, url);
			}
		});
        // Progress updates and page file choosers are handled by the inner client below.
        webView.setWebChromeClient(new ABCWebChromeClient());
        
        // With no network only a toast is shown and nothing is loaded; a null or empty address
        // also loads nothing.
        if (!AgreementUtil.isNetworkAvailable(getContext())) {
			this.activity.showToastMsg(ResourceHelper.getString(getContext(), ResourceUtil.getStringId(getContext(), "abc_no_netwrok_connected")));
		}
        else
        {
        	if (null != url && !"".equals(url))
    		{
    			webView.loadUrl(url);
    		}
        }
        
        CommonConfig.init(getContext());
        
        // A long press on an image, or on an image inside a link, asks whether to save it and
        // returns true to consume the press; any other target returns false so the WebView's own
        // handling proceeds.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
				// 判断是否是图片
				if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
						hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ) {
					// AlertDialog build
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setMessage(ResourceUtil.getStringId(getContext(), "abc_user_account_info_btn_txt"));
					builder.setPositiveButton(ResourceHelper.getString(getContext(), ResourceUtil.getStringId(getContext(), "abc_activate_dialog_ok")), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// For these hit types getExtra holds the image source address; the
							// download and save run on a new thread so the dialog click does not
							// wait on the network.
							String url = hitTestResult.getExtra();
							new Thread(new Runnable() {
								@Override
								public void run() {
									Bitmap result  = ImageSaver.downloadBitmap(url);
									String fileName = ImageSaver.getFileName(url);
									ImageSaver.saveImage(BBSView.this.activity,result,fileName);
								}
							}).start();
						}
					});
					builder.setNegativeButton(ResourceHelper.getString(getContext(), ResourceUtil.getStringId(getContext(), "abc_activate_dialog_cancel")),  new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					builder.create().show();
					return true ;
				}
				return false;
			}
		});

    }
	
	/**
	 * Pending multi-file callback from onShowFileChooser; at most one is held, and it is set back
	 * to null once answered.
	 */
	public ValueCallback<Uri[]> filePathCallback;
	/**
	 * Request code shared by every chooser this view starts; handleActivityResult ignores results
	 * that carry any other code.
	 */
	public static final int FILE_CHOOSER_REQUEST_CODE = 298801;

	/**
	 * Chrome client that mirrors load progress on the bar and starts file pickers for page file
	 * inputs.
	 */
	class ABCWebChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int progress) {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(progress);
		// As loading begins at progress 1, the WebView's layout height is switched to
		// MATCH_PARENT.
		if (1 == progress) {
			ViewGroup.LayoutParams param = webView.getLayoutParams();
			param.height = ViewGroup.LayoutParams.MATCH_PARENT;
			webView.setLayoutParams(param);
		}
		// Reaching 100 hides the bar; any later report below 100 shows it again, because every
		// call sets it visible first.
		if (progress == 100) {
			progressBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, progress);
	}

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel() ;
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			boolean sucessed = true;
			// A chooser that is still waiting is answered with null first, so its page gets an
			// empty selection rather than being left pending.
			if (BBSView.this.filePathCallback != null) {
				BBSView.this.filePathCallback.onReceiveValue(null);
				BBSView.this.filePathCallback = null;
			}
			BBSView.this.filePathCallback = filePathCallback;
			// createIntent builds the picker from the page input's parameters; if no activity can
			// handle it, the stored callback is dropped, a toast is shown and false is returned.
			Intent intent = fileChooserParams.createIntent();
			try {
				activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
			}
			catch (ActivityNotFoundException ex) {
				BBSView.this.filePathCallback = null;
				Toast.makeText(activity.getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
				sucessed = false;
			}
			return sucessed;
		}

		protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
			uploadCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			activity.startActivityForResult(Intent.createChooser(i, "File Chooser"),
											FILE_CHOOSER_REQUEST_CODE);
		}
		
		protected void openFileChooser(ValueCallback uploadMsg, String acceptType)  {
			uploadCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			activity.startActivityForResult(Intent.createChooser(i, "File Browser"),
											FILE_CHOOSER_REQUEST_CODE);
		}

		
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			uploadCallback = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			activity.startActivityForResult( Intent.createChooser( i, "File Browser" ), FILE_CHOOSER_REQUEST_CODE);
		}


	}

	/**
	 * Acts only on the chooser request code while a multi-file callback is pending, and then
	 * always answers and clears that callback, passing null when the pick was cancelled or
	 * returned no intent.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleFileChooserResult(int requestCode, int resultCode, Intent intent)
	{
		if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallback != null) {
			Uri[] results = null;
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					String dataStr = intent.getDataString();
					ClipData clipData = intent.getClipData();
					// A multiple selection fills the array with one Uri per clip item; for
					// example, three picked images give an array of length three.
					if (clipData != null) {
						results = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							results[i] = item.getUri();
						}
					}
					// A non-null data string then replaces that array with a single Uri, so a
					// result that carries both keeps only the data Uri.
					if (dataStr != null) {
						results = new Uri[]{ Uri.parse(dataStr) };
					}
				}
			}
			filePathCallback.onReceiveValue(results);
			filePathCallback = null;
		}
	}

	/**
	 * Pending single-Uri callback from the openFileChooser variants, answered once by
	 * handleActivityResult.
	 */
	private ValueCallback<Uri> uploadCallback;
	/**
	 * The host activity has to forward its onActivityResult here, since no code in this class
	 * calls it. The multi-file callback takes precedence, and the single-Uri callback receives the
	 * intent's data only for RESULT_OK, otherwise null.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILE_CHOOSER_REQUEST_CODE)
		{
			if (null == uploadCallback && null == filePathCallback)
				return;
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			if (filePathCallback!=null) {
				handleFileChooserResult(requestCode, resultCode, intent);
		    } else if(uploadCallback != null) {
		        uploadCallback.onReceiveValue(result);
		        uploadCallback = null;
		    }
		}
	}
	
	/**
	 * Main-looper handler for messages posted through the JsAndroid bridge; msg.what picks the
	 * action, and msg.obj carries the page's string payload where one is needed.
	 */
	private Handler jsHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// only a page of the origin this view opened may use the bridge
			String page = webView.getUrl();
			// origin keeps only the scheme and authority, so another path on the same host passes,
			// while a different scheme, host or port drops the message silently.
			if (page == null || !TextUtils.equals(origin(page), origin(url))) {
				return;
			}
			if(msg.what == WebJsInterface.JsMessageType.REALNAME_ENVIRONMENT.getValue())
			{
				// Answers the page's environment request by calling its setup function with device
				// and session parameters.
				sendSetupData(activity) ;
			}
			else if(msg.what == WebJsInterface.JsMessageType.REALNAME_RESULT.getValue())
			{
				// The real-name callback is read from a static field of the host activity's type;
				// any other activity type leaves it null.
				RealNameVerifier.VerifyCallback callback = null ;

				if (activity instanceof ManagementCenterActivity) {
					callback = ManagementCenterActivity.realNameCallback;
				}
				else if (activity instanceof ServerCenterActivity) {
					callback = ServerCenterActivity.realNameCallback ;
				}

				// When there is no callback to answer, a click event is reported and the activity
				// is left open.
				if (callback == null) {
					ClickEvent event = new ClickEvent(ClickEvent.CLICK_RNWB01, DeviceUtil.getDeviceId(getContext()));
					ReportLauncher.report(getContext(),event);
				}
				else {
					try {
						// The same payload is parsed twice: once as a login result, and once for
						// its data section as real-name request data.
						LoginResult2 result = JsonParser.parse(LoginResult2.class, (String)msg.obj);
						if(result == null)
						{
							callback.onResult(false, null);
						}
						else
						{
							RealNameData data = JsonParser.parseData(RealNameData.class, (String)msg.obj) ;
							if (null != data) {
								// When real-name data is present, checkRealName confirms the
								// status with the server and finishes the activity itself, so this
								// return skips the finish below.
								checkRealName(data, callback, result.data.user.realNameInfo);
								return;
							}
							else
							{
								// Without that data, the login payload's own realNameInfo is
								// reported as verified.
								callback.onResult(true, result.data.user.realNameInfo);
							}
						}
					} catch (Exception e) {
						// Any parse failure, including a missing nested data or user object,
						// reports failure; every path that reaches the next step then finishes the
						// activity.
						callback.onResult(false, null);
					}

					activity.finish() ;

				}

			}
			else if(msg.what==WebJsInterface.JsMessageType.OPENACCOUNTMANNAGEVIEW.getValue())
			{
				// The switch to the account management view is done for both known activity types;
				// runOnUiThread runs it at once, because this handler already runs on the main
				// looper.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (activity instanceof ManagementCenterActivity) {
							((ManagementCenterActivity)activity).switchView(ViewId.NET_ACCOUNT_MANAGEMENT_VIEW_ID.getValue());
						}
						else if (activity instanceof ServerCenterActivity) {
							((ServerCenterActivity)activity).switchView(ViewId.NET_ACCOUNT_MANAGEMENT_VIEW_ID.getValue());
						}
					}
				});
				
			}
			else if(msg.what==WebJsInterface.JsMessageType.REALNAMEAUTHENTICATION.getValue())
			{
				RealNameVerifier.VerifyCallback callback = null ;

				if (activity instanceof ManagementCenterActivity) {
					callback = ManagementCenterActivity.realNameCallback;
				}
				else if (activity instanceof ServerCenterActivity) {
					callback = ServerCenterActivity.realNameCallback ;
				}

				try {
					// Payload keys a to d fill the name, card id, province id and datetime; absent
					// keys become empty strings through optString, and a malformed payload reports
					// failure when a callback exists.
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					String realName = jsonObject.optString("a");
					String cardId = jsonObject.optString("b");
					String provinceId = jsonObject.optString("c");
					String datetime = jsonObject.optString("d");
					// callback can still be null here when the host is neither of the two known
					// activity types.
					RealNameVerifier.getInstance().verify(activity, realName, cardId, provinceId, datetime, callback) ;
				} catch (Exception e) {
					if (callback != null) {
						callback.onResult(false, null);
					}
				}

			}
			else if(msg.what==WebJsInterface.JsMessageType.VERKFICATIONCODE.getValue())
			{
				// The payload is passed on unchanged as the verification-code argument.
				RealNameVerifier.getInstance().showVerificationCode(activity,(String)msg.obj,null, 0);
			}
			
		}

	};

	/**
	 * Joins the scheme, "://" and the authority; a missing scheme or authority is concatenated as
	 * the text null.
	 */
	private static String origin(String address) {
		Uri uri = Uri.parse(address);
		return uri.getScheme() + "://" + uri.getAuthority();
	}

	/**
	 * Builds the setup parameters, adds the stored random number, and passes the whole object to
	 * the page's setup function.
	 */
	public void sendSetupData(Activity activity) {
		JSONObject object = SetupParamsBuilder.getInstance(activity).build() ;
		try {
			SessionRecord sessionRecord = SessionStore.load(activity);
			String uniqueID = DeviceUtil.getUniqueId(activity);
			String randomNum = null;
			// The stored random number is reused only when the saved session belongs to this
			// device's unique id; otherwise RandomNum is put as null, which org.json treats as
			// removing the key.
			if (sessionRecord != null && uniqueID.equals(sessionRecord.uniqueId)) {
				randomNum = sessionRecord.randomNum;
			}

			object.put("RandomNum", randomNum);
		} catch (Exception e) {
			// If any step above throws, the object is still sent, without the RandomNum step
			// having completed.
			e.printStackTrace();
		}

		String data = "javascript:setup(" + object.toString() + ")" ;
		// Older platform versions run the script by loading a javascript: address; newer ones use
		// evaluateJavascript, whose returned value is ignored.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webView.loadUrl(data);
		} else {
			webView.evaluateJavascript(data, new ValueCallback() {
				@Override
				public void onReceiveValue(Object value) {
					onReceiveValue((String)value);
				}

				public void onReceiveValue(String value) {

				}
			});
		}
	}
	
	public int getType() {
		return viewId;
	}

	@Override
	public void onClick(View v) {
		//empty
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Reacts only when the view with id abc_webview_content becomes visible; any other
		// visibility change passes straight to the base class.
		if (visibility == View.VISIBLE && changedView.getId() == ResourceUtil.getViewId(getContext(), "abc_webview_content")) {
			if (ViewId.USER_CENTRY_VIEW_ID.getValue() == viewId) {
				activity.setTheme(ResourceUtil.getStyleId(activity, "abc_DialogTheme")) ;
				contentView.setBackgroundColor(ResourceHelper.getColor(changedView.getContext(), android.R.color.transparent));
				webView.setBackgroundColor(ResourceHelper.getColor(changedView.getContext(), android.R.color.transparent));
				String url = webView.getUrl();
				// The user-center view shows the bottom bar again only on a
				// ManagementCenterActivity, and only when the current page is outside the address
				// patterns that hide it in onPageFinished.
				if (url != null && !url.contains(".com/sdkv2") && !url.contains("kf.s") && !url.contains("kf2.s") && !url.contains("e.com/sdkv2") && !url.contains("kf.c") && !url.contains("kf2.c")
						&& activity instanceof ManagementCenterActivity) {
					((ManagementCenterActivity)activity).showBottomBar(true);
				}
			} else if (ViewId.GAME_ZONE_VIEW_ID.getValue() == viewId || ViewId.MESSAGE_VIEW_ID.getValue() == viewId) {
				activity.setTheme(ResourceUtil.getStyleId(activity, "abc_DialogTheme")) ;
				contentView.setBackgroundColor(ResourceHelper.getColor(changedView.getContext(), android.R.color.transparent));
				webView.setBackgroundColor(ResourceHelper.getColor(changedView.getContext(), android.R.color.transparent));
			    activity.showBottomBar(false);
			} else if (ViewId.WEIXIN_STORE_VIEW_ID.getValue() == viewId) {
				activity.showBottomBar(true);
			}
		}
		
		super.onVisibilityChanged(changedView, visibility);
	}
	
	@Override
	protected void onAttachedToWindow() {		
		// The title bar is shown by default, and each view type below may hide it again; the
		// chosen title is applied at the end.
		activity.showTitleBar(true) ;
		String title = null ;		
		if (ViewId.SERVICE_VIEW_ID.getValue() == viewId) {
			title = ResourceHelper.getString(getContext(), ResourceUtil.getStringId(getContext(), "abc_dragon_cust"));
			// On the service view, an address containing an http or https scheme hides the title
			// bar again but keeps the title text.
			if(url.contains("http://") || url.contains("https://"))
			{
				activity.showTitleBar(false);
			}

			// A qrcode address sets the title and returns early, so the portrait lock below is
			// skipped.
			if (url.contains("qrcode")) {
				activity.setTitleDesc(View.VISIBLE, title);
				super.onAttachedToWindow() ;
				return;
			}

			if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

		} else if (ViewId.USER_CENTRY_VIEW_ID.getValue() == viewId || ViewId.GAME_ZONE_VIEW_ID.getValue() == viewId || ViewId.MESSAGE_VIEW_ID.getValue() == viewId || ViewId.NEW_VIEW_ID.getValue() == viewId) {
			// User-center, game-zone, message and new views drop both bars and draw transparently
			// under the dialog theme, with a null title.
			activity.showTitleBar(false);
			activity.showBottomBar(false);
			setBackgroundColor(ResourceHelper.getColor(getContext(), android.R.color.transparent)) ;
			activity.setTheme(ResourceUtil.getStyleId(activity, "abc_DialogTheme")) ;
			contentView.setBackgroundColor(ResourceHelper.getColor(getContext(), android.R.color.transparent));
			webView.setBackgroundColor(ResourceHelper.getColor(getContext(), android.R.color.transparent));
			postInvalidate();
		} else if (ViewId.WEIXIN_KEIFU_VIEW_ID.getValue() == viewId) {
			activity.showTitileCloseButton(true);
			title = ResourceHelper.getString(getContext(), ResourceUtil.getStringId(getContext(), "abc_mc_s_1"));
		} else if (ViewId.WEIXIN_STORE_VIEW_ID.getValue() == viewId) {
			activity.showTitleBar(false);
			activity.showBottomBar(true);
			if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			title = ResourceHelper.getString(getContext(), ResourceUtil.getStringId(getContext(), "abc_dragon_wxstore"));
		} else if (ViewId.BBS_VIEW_ID.getValue() == viewId) {
			activity.showTitleBar(false);
			activity.showBottomBar(false);
			if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			title = ResourceHelper.getString(getContext(), ResourceUtil.getStringId(getContext(), "abc_m_title_bbs"));
		} else if (ViewId.REALNAME_VIEW_ID.getValue() == viewId || ViewId.CHARGE_REALNAME_VIEW_ID.getValue() == viewId) {
			// Real-name views show a close button with an empty title.
			title = "";
			activity.showTitileCloseButton(true);
		} else  {
			// Any other view id gets a close button and the forum title.
			activity.showTitileCloseButton(true);
			title = ResourceHelper.getString(getContext(), ResourceUtil.getStringId(getContext(), "abc_m_title_bbs"));
		}
		
		activity.setTitleDesc(View.VISIBLE, title); 
		
		super.onAttachedToWindow() ; 
	}

	@Override
	protected void onDetachedFromWindow() {		
		Logger.log("BBSView onDetachedFromWindow() called");
		// Teardown sets the window fullscreen and hides the title items, then clears the cache
		// including disk files and the WebView database files before destroying the WebView. A
		// destroyed WebView cannot be used again, so this view is not meant to be attached a
		// second time.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.showTitileCloseButton(false) ;
		activity.showTitleBar(false) ;
		activity.setTitleDesc(View.GONE, "") ;
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		}

        webView.clearCache(true);
        
        getContext().deleteDatabase("webview.db");
        getContext().deleteDatabase("webviewCache.db");
        webView.destroy();
        
		super.onDetachedFromWindow() ;
	}
	
	/**
	 * Asks the server for the real-name status of the data the page sent, while a cancellable
	 * loading dialog is shown; the activity is finished on each outcome handled below.
	 */
	private void checkRealName(final RealNameData realNameData, final RealNameVerifier.VerifyCallback callback, final RealNameInfo userInfo) {
		realNameTask = new TaskRunner<String>() {
			protected String request() {
				return LoginState.getInstance(activity).requestRealNameStatus(realNameData) ;							
			}
			
			protected void handleResult(String result) {
				LoadingDialog.dismissDialog(loadingDialog);
				if (!cancelled) {
					if (StringUtil.isEmpty(result)) {
						callback.onResult(false, null);
					}
					else {
						BaseResult baseResult = JsonParser.parse(BaseResult.class, result);
						// Success needs a parsed response with code 0 and a status whose authState
						// is 1; for example, code 0 with authState 0 reports failure.
						if (baseResult == null || baseResult.code != 0) {
							callback.onResult(false, null);
						} else {
							RealNameStatus realNameStatus = JsonParser.parseData(RealNameStatus.class, result) ;
							if (realNameStatus != null && realNameStatus.authState == 1) {
								callback.onResult(true, userInfo);
							} else {
								callback.onResult(false, null);
							}
						}						
					}
					activity.finish() ;
				}
			}
			
			@Override
			protected String doInBackground() {
				// The request runs through doInBackground, and its result reaches handleResult
				// through onPostExecute.
				return request();
			}

			@Override
			public Activity getOwnerActivity() {
				return activity;
			}
			
			@Override
			protected void onCancelled() {
				// A cancelled task reports failure and finishes the activity.
				callback.onResult(false, null);
				activity.finish() ;
			}
			
			@Override
			protected void onPostExecute(String result) {

				handleResult(result);
			}
		};
		realNameTask.execute();
		// The dialog is shown after execute; cancelling it marks the view as cancelled, cancels
		// the task with interruption and finishes the activity.
		loadingDialog = LoadingDialog.showDialog(activity,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    	cancelled = true;
                    	realNameTask.cancel(true);
                    	activity.finish() ;
                    }

        });
	}
	
}
