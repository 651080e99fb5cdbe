/*
 * Runs a demo Activity that loads the "abc_demo" layout and drives the ABCSdkManager singleton
 * from buttons. onCreate looks up each view by resource name, registers this Activity as the click
 * listener, and sets an SDK user listener. onCreate then opens the privacy dialog. onClick
 * compares the clicked view's id with ids looked up again by name and calls the matching SDK
 * method. Login-style callbacks share one pattern: on code 0 they show the pay panel, bump the
 * static login counter, report a role event and show the floating controller. Lifecycle overrides
 * hide or show that controller and forward pause, resume and quit to the SDK.
 */
package com.abc.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.sdk.pay.ABCPayListener;
import com.abc.sdk.pay.common.entity.PayCallbackInfo;
import com.abc.plugin.addiction.util.ResourceUtil;

/**
 * Demo screen that drives each ABCSdkManager entry point from a button. All views are found by
 * resource name through ResourceUtil, so every name string here must match an id in the "abc_demo"
 * layout.
 */
public class ABCSdkDemo extends Activity implements View.OnClickListener {
	
	private Button launchLoginButton;
	private EditText moneyInput;
	private EditText propsIdInput;
	private Button paymentOneButton;
	private Button paymentOneFButton;
	private Button singlePaymentButton;
	private Button switchAccountButton;
	private LinearLayout payLayout;
	private Button openUserCenterButton;
	private Button bindPhoneButton;
	private Button singleLoginButton;
	private Button singleChangeButton;
	private Button loginModuleButton;
	private Button dialogPhoneLoginButton;
	private Button openFloatButton;
	private Button closeFloatButton;
	private Button openServicerButton;
	private Button netGameOutButton;
	private Button singleGameOutButton;
	private Button payCareButton;
	private Button phoneModelLoginButton;
	private Button privacyButton;
	private Button realNameButton;

    /**
     * Static, so the count outlives this Activity instance within the process. Each successful
     * login increments it before passing it to recordUserRole as a string, so the first success
     * reports "2". The three role buttons send the current value without incrementing it.
     */
    private static int loginCount = 1;
    private Button roleLoginButton;
    private Button roleLogoutButton;
    private Button roleSelectServerButton;

	private TextView demoMsgView;
	private String pendingMessage;
	private String pendingTag;

	/**
	 * Posts the toast through runOnUiThread so SDK callbacks can call this from any thread. On the
	 * UI thread, Android runs the Runnable at once. The parameter is final because the anonymous
	 * Runnable captures it.
	 */
	public void showToast(final String str){
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				
				Toast.makeText(ABCSdkDemo.this, str, Toast.LENGTH_SHORT).show();
				
			}
			
		});
	}
	
	@Override
	public void finish(){
		super.finish();
	}

	
	 /**
	  * super.onBackPressed is never called, so Back alone never closes the screen. Only the
	  * positive button calls finish(). Cancelling or pressing the negative button just dismisses
	  * the dialog.
	  */
	 @Override  
	 public void onBackPressed() {  
	     new AlertDialog.Builder(this).setMessage("确定退出？").setOnCancelListener(new DialogInterface.OnCancelListener() {  
	           
	         @Override  
	         public void onCancel(DialogInterface dialog) {  
	               
	         }  
	     }).setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	           
	         @Override  
	         public void onClick(DialogInterface dialog, int which) {  
             	ABCSdkDemo.this.finish(); 
	         }  
	     }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	           
	         @Override  
	         public void onClick(DialogInterface dialog, int which) {  
	                
	         }  
	     }).show();  
	 }  

	/**
	 * Every branch except the privacy one resolves its id by name on each click. The first
	 * matching branch wins, and an id that matches no branch does nothing.
	 */
	@Override
	public void onClick(View view) {
		int btnId = view.getId();
		if(btnId == ResourceUtil.getViewId(getBaseContext(), "Button01")){
			logBuffer.append("launchLoginActivity exe\n");
			// This branch and the "testLoginModuleBtn" branch are identical except for the final
			// boolean argument: true here, false there.
			ABCSdkManager.getInstance().launchLoginActivity(this, true, new ILoginCallback(){

				@Override
				public void callback(int code, String msg, LoginResult obj) {
					// Only code 0 reads obj. Code -2 logs msg and shows a toast, and any other
					// code is ignored.
					if(code == 0){
						//登录成功
						showToast("Demo: ["+obj.userName+"] 登录成功 ,id = "+obj.userId+"， 防成迷 value = "+obj.antiAddiction + "手机号: " + obj.phoneNumber );
						if (obj.antiAddiction){
							//防沉迷
						}

						// 非常注意 登录成功之后务必记录记录玩家信息
						logBuffer.append(obj.toString()+"\n");
						logView.setText(logBuffer.toString());
						payLayout.setVisibility(View.VISIBLE);

						// The increment comes before recordUserRole, so the reported level is the
						// new value. For example, a second login in the same process reports "3".
						loginCount ++;
						ABCSdkManager.getInstance().recordUserRole(ABCSdkDemo.this, "EV-RoleLogin" , "s123", "serverId", "r123", "熊猫", loginCount + "", "");
						// This uses the three-argument form with the same (0, 300) values that
						// onResume passes.
						ABCSdkManager.getInstance().showDragonController(ABCSdkDemo.this, 0, 300);

						
					}else if (code == -2){
						Log.e("abc_sdk_login_user_quit", msg);
						showToast("Demo: 退出登录模块");
					}else{
						
					}
					
				}
				
			}, true);

		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "testLoginModuleBtn")){
			logBuffer.append("launchLoginActivity exe\n");
			ABCSdkManager.getInstance().launchLoginActivity(this, true, new ILoginCallback(){

				@Override
				public void callback(int code, String msg, LoginResult obj) {
					if(code == 0){
						//登录成功
						showToast("Demo: ["+obj.userName+"] 登录成功 ,id = "+obj.userId+"， 防成迷 value = "+obj.antiAddiction + "手机号: " + obj.phoneNumber );
						if (obj.antiAddiction){
							//防沉迷
						}

						// 非常注意 登录成功之后务必记录记录玩家信息
						logBuffer.append(obj.toString()+"\n");
						logView.setText(logBuffer.toString());
						payLayout.setVisibility(View.VISIBLE);

						loginCount ++;
						ABCSdkManager.getInstance().recordUserRole(ABCSdkDemo.this, "EV-RoleLogin" , "s123", "serverId", "r123", "熊猫", loginCount + "", "");
						ABCSdkManager.getInstance().showDragonController(ABCSdkDemo.this, 0, 300);
						
					}else if (code == -2){
						Log.e("abc_sdk_login_user_quit", msg);
						showToast("Demo: 退出登录模块");
					}else{
						
					}
					
				}
				
			}, false);

		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "paymentBtnOne") || btnId == ResourceUtil.getViewId(getBaseContext(), "paymentBtnOneF")){
			// An empty props id falls back to "001", and empty money falls back to 1. Only exactly
			// empty text counts as empty: a props id of " " is sent as is, and money of " " fails
			// parseInt and shows the toast.
			String propsIdStr = propsIdInput.getText().toString();
			String moneyStr = moneyInput.getText().toString();
			
			String propsId = "001";
			int money = 1;
			if(!"".equals(propsIdStr)){
				propsId = propsIdStr;
			}
			
			if(!"".equals(moneyStr)){
				// Text that is not a plain int, or is outside the int range, is refused with a toast.
				// For example, "2147483648" is refused.
				try {
					money = Integer.parseInt(moneyStr);
				} catch (NumberFormatException e) {
					showToast("Demo: 请输入正确的金额");
					return;
				}
			}
			// The id is resolved again to pick the call. The two pay calls differ only in the
			// integer before the 0 (1 versus 2) and in the toast prefix.
			if(btnId == ResourceUtil.getViewId(getBaseContext(), "paymentBtnOne")){
				ABCSdkManager.getInstance().pay(this, "1010", "abc", "1010", "abc01", propsId, money,"充值", "自定义参数。。。。", 1, 0, new ABCPayListener(){

					@Override
					public void onPayFinish(PayCallbackInfo info) {
						
						// Unlike showToast, this call is made directly and is not posted through
						// runOnUiThread.
						Toast.makeText(ABCSdkDemo.this, info.toString(), Toast.LENGTH_SHORT).show();
					}
					
				});
			}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "paymentBtnOneF")){
				ABCSdkManager.getInstance().pay(this, "1010", "abc", "1010", "abc01", propsId, money,"充值", "自定义参数。。。。", 2, 0, new ABCPayListener(){

					@Override
					public void onPayFinish(PayCallbackInfo info) {
					
						Toast.makeText(ABCSdkDemo.this, "ＤＥＭＯ"+info.toString(), Toast.LENGTH_SHORT).show();
					
					}
					
				});
			}
		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "paymentBtnTwo")){
			
		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "openMBtn")){

			// This branch and several below pass the base context rather than the Activity itself.
			ABCSdkManager.getInstance().openUserManagementCenter(getBaseContext());

		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "openBPBtn")){
			ABCSdkManager.getInstance().launchBindPhoneView(getBaseContext(), new IBindPhoneCallback() {
				@Override
				public void callback(int type, String userId, String userName, String mobileId) {
					showToast("user id:"+userId+"; user name:"+userName+" 手机号: " + mobileId);
				}
			});

		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "closefloat")){

			ABCSdkManager.getInstance().hideDragonController(getBaseContext());

		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "openfloat")) {
			ABCSdkManager.getInstance().showDragonController(getBaseContext(), 100, 100, true);

		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "netgameout")){

			ABCSdkManager.getInstance().onGameQuit(this);

		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "opensevercier")){

			ABCSdkManager.getInstance().openServicer(this);

		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "Button03")){
			// This branch and the "dialogPhoneModelBtn" branch differ only in the final boolean
			// (false here, true there). Unlike the launchLoginActivity branches, neither appends
			// the result to logBuffer.
			ABCSdkManager.getInstance().lauchPhoneModelLogin(ABCSdkDemo.this, new ILoginCallback(){
				@Override
				public void callback(int code, String msg, LoginResult obj) {
					if(code == 0){
						//登录成功
						showToast("Demo: ["+obj.userName+"] 登录成功 ,id = "+obj.userId+"， 防成迷 value = "+obj.antiAddiction + "手机号: " + obj.phoneNumber );
						// The pay panel and role reporting follow the same success path as the
						// other logins, so loginCount grows with every login route.
						payLayout.setVisibility(View.VISIBLE);

						loginCount ++ ;
						ABCSdkManager.getInstance().recordUserRole(ABCSdkDemo.this, "EV-RoleLogin" , "s123", "serverId", "r123", "熊猫", loginCount + "", "");
						ABCSdkManager.getInstance().showDragonController(ABCSdkDemo.this, 0, 300);

					}else if (code == -2){
						Log.e("abc_sdk_login_user_quit", msg);
						showToast("Demo: 退出登录模块");
					}else{

					}

				}
			}, false);

		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "dialogPhoneModelBtn")) {
			ABCSdkManager.getInstance().lauchPhoneModelLogin(ABCSdkDemo.this, new ILoginCallback(){
				@Override
				public void callback(int code, String msg, LoginResult obj) {
					if(code == 0){
						//登录成功
						showToast("Demo: ["+obj.userName+"] 登录成功 ,id = "+obj.userId+"， 防成迷 value = "+obj.antiAddiction + "手机号: " + obj.phoneNumber );
						payLayout.setVisibility(View.VISIBLE);

						loginCount ++ ;
						ABCSdkManager.getInstance().recordUserRole(ABCSdkDemo.this, "EV-RoleLogin" , "s123", "serverId", "r123", "熊猫", loginCount + "", "");
						ABCSdkManager.getInstance().showDragonController(ABCSdkDemo.this, 0, 300);

					}else if (code == -2){
						Log.e("abc_sdk_login_user_quit", msg);
						showToast("Demo: 退出登录模块");
					}else{

					}

				}
			}, true);

		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "bindMBtn")){
			// 切换新账号
			ABCSdkManager.getInstance().switchLoginAccount(ABCSdkDemo.this, new ILoginCallback() {
				@Override
				public void callback(int code, String msg, LoginResult obj) {
					if(code == 0){
						//登录成功
						showToast("Demo: ["+obj.userName+"] 登录成功 ,id = "+obj.userId+"， 防成迷 value = "+obj.antiAddiction + "手机号: " + obj.phoneNumber );
						payLayout.setVisibility(View.VISIBLE);

						loginCount ++ ;
						ABCSdkManager.getInstance().recordUserRole(ABCSdkDemo.this, "EV-RoleLogin" , "s123", "serverId", "r123", "熊猫", loginCount + "", "");
						ABCSdkManager.getInstance().showDragonController(ABCSdkDemo.this, 0, 300);

					}else if (code == -2){
						Log.e("abc_sdk_login_user_quit", msg);
						showToast("Demo: 退出登录模块");
					}else{

					}

				}
			}, false);

		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "paycare")){

			// The arguments are fixed literals, so every tap sends identical data.
			ABCSdkManager.getInstance().showPayCare(ABCSdkDemo.this, "role123", "14", "S12", "S12N", 60000, "97");

		}else if(btnId == privacyViewId) {
			ABCSdkManager.getInstance().openPrivacyDailog(ABCSdkDemo.this);
		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "dorealName")) {
			ABCSdkManager.getInstance().doRealName(ABCSdkDemo.this);
		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "role_login")) {
			// The three role buttons send different event names with the same server and role
			// fields and the current loginCount.
			ABCSdkManager.getInstance().recordUserRole(ABCSdkDemo.this, "EV-RoleLogin" , "s123", "serverId", "r123", "熊猫", loginCount + "", "");
		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "role_logout")){
			ABCSdkManager.getInstance().recordUserRole(ABCSdkDemo.this, "EV-RoleLogout", "s123", "serverId", "r123", "熊猫", loginCount + "", "");
		}else if(btnId == ResourceUtil.getViewId(getBaseContext(), "role_selectServer")){
			ABCSdkManager.getInstance().recordUserRole(ABCSdkDemo.this, "EV-ClickGMSV01", "s123", "serverId", "r123", "熊猫", loginCount + "", "");
		}

	}
	
	
	
	/**
	 * Appended to by the login callbacks and by updateReal, and never cleared, so it grows for the
	 * life of the Activity.
	 */
	StringBuffer logBuffer = new StringBuffer();
	TextView logView = null;
	/**
	 * Stays 0 until onCreate resolves the "privacy" id.
	 */
	int privacyViewId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView has to run before any findViewById below, or each lookup would return
		// null.
		int layoutId = ResourceUtil.getLayoutId(getBaseContext(), "abc_demo");
		setContentView(layoutId);
		
		logView = (TextView)findViewById(ResourceUtil.getViewId(getBaseContext(), "textView1"));
		
		demoMsgView = (TextView)findViewById(ResourceUtil.getViewId(getBaseContext(), "DemoMsg"));
		
		int loginModuleId = ResourceUtil.getViewId(getBaseContext(), "testLoginModuleBtn");
		loginModuleButton = (Button)findViewById(loginModuleId);
		loginModuleButton.setOnClickListener(this);
		// Visibility is forced here whatever the layout declares.
		loginModuleButton.setVisibility(View.VISIBLE);
		
		int phoneModelLoginId = ResourceUtil.getViewId(getBaseContext(), "Button03");
		phoneModelLoginButton = (Button)findViewById(phoneModelLoginId);
		phoneModelLoginButton.setOnClickListener(this);
		phoneModelLoginButton.setVisibility(View.VISIBLE);

		int dialogPhoneLoginId = ResourceUtil.getViewId(getBaseContext(), "dialogPhoneModelBtn");
		dialogPhoneLoginButton = (Button)findViewById(dialogPhoneLoginId);
		dialogPhoneLoginButton.setOnClickListener(this);
		dialogPhoneLoginButton.setVisibility(View.VISIBLE);
		
		int singleLoginModuleId = ResourceUtil.getViewId(getBaseContext(), "singleLoginModuleBtn");
		singleLoginButton = (Button)findViewById(singleLoginModuleId);
		// These two buttons are hidden and get no click listener, so they never reach onClick.
		singleLoginButton.setVisibility(View.GONE);
		
		int singleChangebuttomId = ResourceUtil.getViewId(getBaseContext(), "singleChangebuttom");
		singleChangeButton = (Button)findViewById(singleChangebuttomId);
		singleChangeButton.setVisibility(View.GONE);
		
		
		
		int btnId = ResourceUtil.getViewId(getBaseContext(), "Button01");
		launchLoginButton = (Button)findViewById(btnId);
		launchLoginButton.setOnClickListener(this);
		launchLoginButton.setVisibility(View.VISIBLE);

		// 隐私政策
		privacyViewId = ResourceUtil.getViewId(getBaseContext(), "privacy");
		privacyButton = (Button)findViewById(privacyViewId);
		privacyButton.setOnClickListener(this);
		privacyButton.setVisibility(View.VISIBLE);

		// The listener is registered before openPrivacyDailog is called below, so it is already in
		// place when the dialog can report back. updateReal relies on logView, which was found
		// above.
		ABCSdkManager.getInstance().setUserListener(new IUserCallback() {
			@Override
			public void agreeProtocol() {
				showToast("Demo: 完成了隐私");

			}

			@Override
			public void updateReal(RealNameInfo info) {
				// This shares the same logBuffer and logView as the login callbacks, so real-name
				// updates and login results appear in one log.
				logBuffer.append(info.toString()+"\n");
				logView.setText(logBuffer.toString());
				showToast("Demo: 更新实名信息" + info.toString());
			}

			@Override
			public void killApp() {

			}
		});

		ABCSdkManager.getInstance().openPrivacyDailog(ABCSdkDemo.this);

		payLayout  = (LinearLayout)findViewById(ResourceUtil.getViewId(getBaseContext(), "abc_demo_pay"));
		// Hidden at startup. Only a code-0 login or account-switch callback makes the pay panel
		// visible.
		payLayout.setVisibility(View.GONE);
		
		int moneyId = ResourceUtil.getViewId(getBaseContext(), "abc_demo_money");
		moneyInput = (EditText)findViewById(moneyId);
		
        int propsIdId = ResourceUtil.getViewId(getBaseContext(), "abc_demo_propsid");
        propsIdInput = (EditText)findViewById(propsIdId);

		int singlePaymentBtnOneId = ResourceUtil.getViewId(getBaseContext(), "paymentBtnOne");
		paymentOneButton = (Button)findViewById(singlePaymentBtnOneId);
		paymentOneButton.setOnClickListener(this);

		int paymentBtnOneFId = ResourceUtil.getViewId(getBaseContext(), "paymentBtnOneF");
		paymentOneFButton = (Button)findViewById(paymentBtnOneFId);
		paymentOneFButton.setOnClickListener(this);
		
		int singlePaymentBtnTwo = ResourceUtil.getViewId(getBaseContext(), "paymentBtnTwo");
		singlePaymentButton = (Button)findViewById(singlePaymentBtnTwo);
		// This overrides whatever label the layout gives the button.
		singlePaymentButton.setText("单机支付");
		singlePaymentButton.setOnClickListener(this);
		
		int openBPId = ResourceUtil.getViewId(getBaseContext(), "openBPBtn");
		bindPhoneButton = (Button)findViewById(openBPId);
		bindPhoneButton.setOnClickListener(this);
		
		int openM = ResourceUtil.getViewId(getBaseContext(), "openMBtn");
		openUserCenterButton = (Button)findViewById(openM);
		openUserCenterButton.setOnClickListener(this);
		
		int bindMBtnId = ResourceUtil.getViewId(getBaseContext(), "bindMBtn");
		switchAccountButton = (Button)findViewById(bindMBtnId);
		switchAccountButton.setOnClickListener(this);

		int openFloatId = ResourceUtil.getViewId(getBaseContext(), "openfloat");
		openFloatButton = (Button)findViewById(openFloatId);
		openFloatButton.setOnClickListener(this);

		int closeFloatId = ResourceUtil.getViewId(getBaseContext(), "closefloat");
		closeFloatButton = (Button)findViewById(closeFloatId);
		closeFloatButton.setOnClickListener(this);

		int openServicerId = ResourceUtil.getViewId(getBaseContext(), "opensevercier");
		openServicerButton = (Button)findViewById(openServicerId);
		openServicerButton.setOnClickListener(this);

		int netgameoutId = ResourceUtil.getViewId(getBaseContext(), "netgameout");
		netGameOutButton = (Button)findViewById(netgameoutId);
		netGameOutButton.setOnClickListener(this);

		int singlegameoutId = ResourceUtil.getViewId(getBaseContext(), "singlegameout");
		singleGameOutButton = (Button)findViewById(singlegameoutId);
		singleGameOutButton.setOnClickListener(this);

		int paycareId = ResourceUtil.getViewId(getBaseContext(), "paycare");
		payCareButton = (Button)findViewById(paycareId);
		payCareButton.setOnClickListener(this);


		int doRealName = ResourceUtil.getViewId(getBaseContext(), "dorealName");
		realNameButton = (Button)findViewById(doRealName);
		realNameButton.setOnClickListener(this);

        int roleLoginId = ResourceUtil.getViewId(getBaseContext(), "role_login");
        roleLoginButton = (Button)findViewById(roleLoginId);
        roleLoginButton.setOnClickListener(this);

        int roleLogoutId = ResourceUtil.getViewId(getBaseContext(), "role_logout");
        roleLogoutButton = (Button)findViewById(roleLogoutId);
        roleLogoutButton.setOnClickListener(this);

        int roleSelectServerId = ResourceUtil.getViewId(getBaseContext(), "role_selectServer");
        roleSelectServerButton = (Button)findViewById(roleSelectServerId);
        roleSelectServerButton.setOnClickListener(this);
	}
	
	@Override
	public void onDestroy(){
		// The SDK is told the game is quitting before super.onDestroy. This is the same call the
		// "netgameout" button makes, but with the base context.
		ABCSdkManager.getInstance().onGameQuit(getBaseContext());
		super.onDestroy();
	}
	
	@Override
	protected void onPause(){
		// The controller is hidden before the SDK's onPause and before super.onPause, so it is
		// taken down as the Activity leaves the foreground.
		ABCSdkManager.getInstance().hideDragonController(getBaseContext());
		ABCSdkManager.getInstance().onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		// Every resume shows the controller again at (0, 300), mirroring onPause, and then
		// forwards onResume to the SDK before calling super.
		ABCSdkManager.getInstance().showDragonController(getBaseContext(), 0, 300);
		ABCSdkManager.getInstance().onResume(this);
		super.onResume();
	}
}
