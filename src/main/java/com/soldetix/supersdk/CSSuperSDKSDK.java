/*
 * Bridges the LYSDK host framework to the ABC SDK through a lazily created singleton. initSDK
 * reads channel parameters and wires the activity lifecycle and user callbacks. login and
 * switchLogin turn ABC login results into a JSON string for LYSDK, and pay forwards a purchase and
 * maps its outcome to LYSDK result codes. When SingleGameCheck is on, a failed payment or a later
 * submitExtraData call asks the server about the order on a background thread through checkOrder,
 * with the pending order id kept in shared preferences between the two. Real-name and
 * anti-addiction queries answer from the state that login and the user callback store.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.ILoginCallback;
import com.abc.sdk.IUserCallback;
import com.abc.sdk.LoginResult;
import com.abc.sdk.RealNameInfo;
import com.abc.sdk.pay.ABCPayListener;
import com.abc.sdk.pay.common.entity.PayCallbackInfo;
import com.ly.sdk.ActivityCallbackAdapter;
import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.SDKParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CSSuperSDKSDK {
    /**
     * These are the codes passed to GetOrderHandler. SUCESS means the server reports the order as
     * done, FAILED means it reports anything else, and UNKNOW means no answer could be decided, so
     * the pay path keeps the saved order id.
     */
    private static final int SUCESS = 1;
    private static final int FAILED = 0;
    private static final int UNKNOW = 2;
    /**
     * The application context, set in initSDK; the lifecycle and login callbacks use it for the
     * floating controller, so initSDK has to run before them.
     */
    private Context context = null;
    /**
     * Written by login, switchLogin and the updateReal callback, and read by checkRealName and
     * queryAntiAddiction; the latest writer wins.
     */
    private RealNameInfo realNameInfo;
    private boolean singleGameCheck = false;
    private boolean preventAddiction = false;
    /**
     * Compared against the FloatStting values. It falls back to 0 when the parameter can't be
     * read.
     */
    private int floatDialogSetting;
    private static final String tag = "__MY_LOG__";

    /**
     * Maps the channel's integer float setting to behaviour: 0 shows the controller, 1 keeps it
     * hidden, and 2 shows it on resume with the extra true argument.
     */
    enum FloatStting {
        OPEN_FLOATDIALOG(0),
        CLOSE_FLOATDIALOG(1),
        VIBRATE_FLOATDIALOG(2);

        int type;

        FloatStting(int type) {
            this.type = type;
        }

        int getValue() {
            return this.type;
        }
    }


    private static CSSuperSDKSDK instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CSSuperSDKSDK getInstance() {
        if (instance == null) {
            instance = new CSSuperSDKSDK();
        }

        return instance;
    }

    /**
     * Re-reads the parameters on every call, so pay and submitExtraData act on the current
     * SingleGameCheck value; a missing Boolean gives false.
     */
    private void praseParms() {

        Boolean single = LYSDK.getInstance().getSDKParams().getBoolean("SingleGameCheck");
        if(single == null)  {
            this.singleGameCheck = false;
        }else {
            this.singleGameCheck = single;
        }

        // Any exception while reading the int sets the value to 0, which means the controller is
        // shown.
        try{
            floatDialogSetting = LYSDK.getInstance().getSDKParams().getInt("CHANNLE_FLOATDIALOG_SETTING");
        }catch (Exception e){
            floatDialogSetting = 0;
        }
    }

    public void initSDK(final Activity activity, SDKParams sdkParams) {
        // Keeps the application context rather than the activity, so the stored reference is not
        // tied to this activity's lifetime.
        context = activity.getApplicationContext();
        praseParms();

        LYSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onResume() {
                // On each resume, setting 0 shows the controller at 0,300, setting 2 shows it with
                // the extra true argument, and setting 1 shows nothing.
                if(FloatStting.OPEN_FLOATDIALOG.getValue() == floatDialogSetting){
                    ABCSdkManager.getInstance().showDragonController(context,0,300);
                }else if(FloatStting.VIBRATE_FLOATDIALOG.getValue() == floatDialogSetting){
                    ABCSdkManager.getInstance().showDragonController(context,0,300,true);
                }
                ABCSdkManager.getInstance().onResume(activity);
            }

            @Override
            public void onPause() {
                // The controller is hidden on every pause, whatever the setting, and shown again
                // by onResume.
                ABCSdkManager.getInstance().hideDragonController(context);
                ABCSdkManager.getInstance().onPause(activity);
            }

            @Override
            public void onStop() {
                ABCSdkManager.getInstance().onStop(activity);
            }

            @Override
            public void onDestroy() {
                ABCSdkManager.getInstance().onDestroy(activity);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }
        });

        ABCSdkManager.getInstance().setUserListener(new IUserCallback() {
            @Override
            public void agreeProtocol() {

            }

            @Override
            public void updateReal(RealNameInfo info) {
                realNameInfo = info;

                // An age above zero is reported as verified with that age. Zero, a negative age or
                // no info at all is reported as unverified with -1, the same rule checkRealName
                // applies.
                if (realNameInfo != null) {

                    if(realNameInfo.age > 0) {
                        LYSDK.getInstance().onRealNameResult(new LRealNameInfo(true, realNameInfo.age));
                    }else {
                        LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false, -1));
                    }
                } else {
                    LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false, -1));
                }
            }

            @Override
            public void killApp() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        ABCSdkManager.getInstance().openPrivacyDailog(activity);

        // Reports init success to LYSDK as code 1 straight after opening the privacy dialog,
        // without waiting for the dialog to close.
        LYSDK.getInstance().onResult(1, "init success");
        Log.d("", "init success===========");
    }

    public void login(final Activity activity) {

        ABCSdkManager.getInstance().launchLoginActivity(activity, new ILoginCallback() {
            @Override
            public void callback(int resultCode, String resultDescription, LoginResult loginResult) {
                // Result code 0 is success; any other code is reported to LYSDK as login failure
                // code 5.
                if (resultCode == 0) {
                    LOGERR("abc_sdk_login_succeeded", resultDescription);

                    // Stored for realNameRegister, which turns it into 1 or 0.
                    if(loginResult.antiAddiction) {
                        preventAddiction = true;
                    } else {
                        preventAddiction = false;
                    }
                    JSONObject loginData = null;
                    // The four login fields go into a raw HashMap, and LYSDK receives them as a
                    // JSON string with keys userid, username, timestamp and sign.
                    Map m = new HashMap();
                    m.put("userid",loginResult.userId);
                    m.put("username",loginResult.userName);
                    m.put("timestamp",loginResult.timestamp);
                    m.put("sign",loginResult.sign);

                    loginData = new JSONObject(m);

                    // Settings 0 and 2 both show the controller after login; only setting 1
                    // suppresses it.
                    if (FloatStting.CLOSE_FLOATDIALOG.getValue() != floatDialogSetting) {
                        ABCSdkManager.getInstance().showDragonController(context,0,300);
                    }

                    realNameInfo = loginResult.realNameInfo;
                    LYSDK.getInstance().onLoginResult(loginData.toString());

                } else {
                    LOGERR("abc_sdk_login_user_quit", resultDescription);
                    LYSDK.getInstance().onResult(5, "sdk login fail");
                }
            }
        }, false);
    }

    /**
     * Only one pending order id is kept: each pay overwrites it, and it is cleared once a result
     * has been decided.
     */
    private void saveOrderIdInfo(Context context, String orderId) {
        SharedPreferencesUtil.saveValueToXML(context, "LY_PARAMS_SAVE_FILE", "ORDER_INFO_ORDERID", orderId);
    }

    private String getOrderIdInfo(Context context) {
        return SharedPreferencesUtil.getStringValueFormXML(context, "LY_PARAMS_SAVE_FILE", "ORDER_INFO_ORDERID");
    }

    public void pay(final PayParams data) {

        LOGERR("","");
        // Saved before the ABC payment starts, so a later submitExtraData call can check this
        // order if success is never reported.
        saveOrderIdInfo(LYSDK.getInstance().getContext(), data.getOrderID());

        // The price is divided by 100 before being passed on: for example, 600 becomes 6.
        ABCSdkManager.getInstance().pay(LYSDK.getInstance().getContext(), data.getServerId(), data.getServerName(), data.getRoleId(), data.getRoleName(), data.getProductId(), data.getPrice() / 100, "", data.getOrderID(), 1, 0, new ABCPayListener() {
            @Override
            public void onPayFinish(PayCallbackInfo payCallbackInfo) {

                // Status code 0 clears the saved order and reports success as code 10; any other
                // code goes through the optional server check.
                if (payCallbackInfo.statusCode == 0) {
                    saveOrderIdInfo(LYSDK.getInstance().getContext(), "");
                    LYSDK.getInstance().onResult(10, "sdk pay success");
                } else {
                    praseParms();

                    if(singleGameCheck) {
                        LOGERR(tag,"order is :" + data.getOrderID());
                        checkOrder(data.getOrderID(), new GetOrderHandler() {

                            @Override
                            public void onResult(int rst,String result) {
                                LOGERR(tag,"order rst is :" + rst +"::" + result);

                                // An UNKNOW answer keeps the saved order id so submitExtraData can
                                // check it again, while SUCESS and FAILED clear it. Both FAILED
                                // and UNKNOW are reported as failure code 11.
                                if (UNKNOW != rst){
                                    saveOrderIdInfo(LYSDK.getInstance().getContext(), "");
                                }
                                if(SUCESS == rst){
                                    LYSDK.getInstance().onResult(10, "sdk pay success");
                                }else{
                                    LYSDK.getInstance().onResult(11,"sdk pay failed.");
                                }
                            }

                        });
                    }else{
                        // Without the order check, any non-zero status is reported straight away
                        // as failure code 11.
                        LYSDK.getInstance().onResult(11,"sdk pay failed.");
                    }
                }
            }
        });

    }

    public void exit(Activity activity) {
        ABCSdkManager.getInstance().onGameQuit(activity);
        LYSDK.getInstance().onExit(36);
    }

    public void submitExtraData(UserExtraData extraData) {
        String orderid = getOrderIdInfo(LYSDK.getInstance().getContext());
        praseParms();

        // While SingleGameCheck is on, a saved order id that is non-null and non-empty triggers a
        // server check on every submitExtraData call.
        if (singleGameCheck && orderid != null && !orderid.equals("")) {

            LOGERR(tag,"orderid is :" + orderid);

            checkOrder(orderid, new GetOrderHandler() {
                @Override
                public void onResult(int rst,String result) {
                    LOGERR(tag,"submitExtraData check order rst is :" + rst +"::" + result);
                    // The saved id is cleared on every answer, including UNKNOW, so this path
                    // checks an order only once. Only SUCESS reports code 10; the other answers
                    // report nothing.
                    saveOrderIdInfo(LYSDK.getInstance().getContext(), "");
                    if(SUCESS == rst){
                        LOGERR(tag,"");
                        LYSDK.getInstance().onResult(10, "sdk pay success");
                    }
                }
            });
        }

        // A null or empty action type skips the role upload.
        String actionType = getABCSDKType(extraData);
        if (!TextUtils.isEmpty(actionType)) {
            //上传角色信息
            ABCSdkManager.getInstance().recordUserRole(
                    LYSDK.getInstance().getContext(),
                    actionType,
                    "" + extraData.getServerID(),
                    extraData.getServerName(),
                    extraData.getRoleID(),
                    extraData.getRoleName(),
                    extraData.getRoleLevel(),
                    null//不使用透传数据
                    );
        }

    }

    /**
     * Enter-game maps to EV-RoleLogin and exit-game to EV-RoleLogout. Data type 1 and any other
     * type give a value that TextUtils.isEmpty rejects, so no role is recorded for them.
     */
    private String getABCSDKType(UserExtraData extraData) {
        if (extraData.getDataType() == UserExtraData.TYPE_ENTER_GAME) {
            return "EV-RoleLogin";
        } else if (extraData.getDataType() == 1) {
            return "";
        } else if (extraData.getDataType() == UserExtraData.TYPE_EXIT_GAME) {
            return "EV-RoleLogout";
        } else {
            return null;
        }
    }

    /**
     * Handles results the same way as login, except that LYSDK receives onSwitchAccount and the
     * controller is shown after LYSDK has been notified.
     */
    public void switchLogin() {
        Activity activity = LYSDK.getInstance().getContext();

        ABCSdkManager.getInstance().switchLoginAccount(activity, new ILoginCallback() {
            @Override
            public void callback(int resultCode, String resultDescription, LoginResult loginResult) {
                if (resultCode == 0) {
                    LOGERR("abc_sdk_login_succeeded", resultDescription);

                    if(loginResult.antiAddiction) {
                        preventAddiction = true;
                    }else {
                        preventAddiction = false;
                    }
                    JSONObject loginData = null;

                    Map m = new HashMap();
                    m.put("userid",loginResult.userId);
                    m.put("username",loginResult.userName);
                    m.put("timestamp",loginResult.timestamp);
                    m.put("sign",loginResult.sign);

                    loginData = new JSONObject(m);

                    realNameInfo = loginResult.realNameInfo;
                    LYSDK.getInstance().onSwitchAccount(loginData.toString());
                    if (FloatStting.CLOSE_FLOATDIALOG.getValue() != floatDialogSetting) {
                        ABCSdkManager.getInstance().showDragonController(context,0,300);
                    }
                } else {
                    LOGERR("abc_sdk_login_user_quit", resultDescription);
                    LYSDK.getInstance().onResult(5, "sdk login fail");
                }
            }
        }, false);
    }

    /**
     * Calls onGameQuit just as exit does, then tells LYSDK to log out.
     */
    public void logout() {
        Activity activity = LYSDK.getInstance().getContext();

        ABCSdkManager.getInstance().onGameQuit(activity);
        LYSDK.getInstance().onLogout();

    }

    /**
     * Posts the channel id, order id and an MD5 signature as a form body from a new thread. The
     * handler is called on that background thread with SUCESS, FAILED or UNKNOW.
     */
    public void checkOrder(final String orderId,final GetOrderHandler handler) {

        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection connection = null;
                DataOutputStream wr = null;
                BufferedReader reader = null;
                String postData = "";

                try {

                    URL url = new URL(LYProxy.getServerUrl("https://api.order-check.example") + "/pay/checkOrder");
                    LOGERR(tag,url.toString());
                    connection = (HttpURLConnection) url.openConnection();
                    // 发送POST请求必须设置允许输出
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    // 设置请求头信息
                    connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                    connection.setRequestProperty("Charset", "utf-8");
                    wr = new DataOutputStream(connection.getOutputStream());

                    String channelID = "" + LYSDK.getInstance().getCurrChannel();

                    // The signature source joins the pairs with no separators and appends the app
                    // key: for example, channel 3 and order A1 give channelID=3orderID=A1 followed
                    // by the key.
                    String signSource = "channelID=" + channelID + "orderID=" + orderId +LYSDK.getInstance().getAppKey();

                    LOGERR(tag, "post data sign is:" + signSource);
                    String sign = EncryptUtils.md5(signSource);

                    postData =  "channelID=" + channelID + "&orderID=" + orderId +"&sign=" + sign;

                    LOGERR(tag, "post data jsonString is:" + postData);
                    wr.writeBytes(postData);
                    wr.flush();
                    // The body must be written and closed before getResponseCode, which completes
                    // the exchange.
                    wr.close();

                    int code = connection.getResponseCode();
                    if(code == 200)  //200代表正常返回
                    {
                        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuffer strBuffer = new StringBuffer();
                        String line = null;
                        while ((line=reader.readLine())!=null)
                        {
                            strBuffer.append(line);
                        }
                        String result = strBuffer.toString();
                        reader.close();
                        connection.disconnect();
                        LOGERR(tag,"" + result);

                        try{
                            JSONObject jsonobj = new JSONObject(result);
                            // An outer state of 1 means the inner data.state decides the answer: 1
                            // gives UNKNOW, 2 or 3 give SUCESS, and any other value gives FAILED.
                            // An outer state other than 1 gives FAILED.
                            if(jsonobj.getInt("state") == 1){
                                JSONObject data = jsonobj.getJSONObject("data");

                                if(data.getInt("state") == 1){
                                    LOGERR(tag,"");

                                    handler.onResult(UNKNOW,"");
                                    return;
                                }else if(data.getInt("state") == 2 || data.getInt("state") == 3){
                                    LOGERR(tag,"");

                                    handler.onResult(SUCESS,"");
                                }else {
                                    LOGERR(tag,"");

                                    handler.onResult(FAILED,"");

                                }

                            }else{
                                LOGERR(tag,"");
                                handler.onResult(FAILED,"");
                            }
                        }catch (Exception e){
                            // Malformed JSON or a missing key gives UNKNOW, so the pay path keeps
                            // the saved order id for a later check.
                            LOGERR(tag,"prase json err 未知");
                            handler.onResult(UNKNOW,"");
                        }

                    }else{
                        // Any response code other than 200 gives UNKNOW.
                        LOGERR(tag,"net err code:" + code);
                        handler.onResult(UNKNOW,"");
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    // On a network or I/O exception, whatever was opened is closed before the
                    // handler gets UNKNOW.
                    if(connection != null){
                        connection.disconnect();
                    }

                    try {
                        if (wr != null) {
                            wr.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    LOGERR(tag,"post Exception");
                    handler.onResult(UNKNOW,"");
                }

            }
        }).start();
    }

    private void LOGERR(String tag,String msg){
    }

    /**
     * Before any login or updateReal has run, realNameInfo is null and the answer is unverified
     * with -1.
     */
    public void checkRealName() {
        Log.e("", "checkRealName=========");

        if (realNameInfo != null) {
            if(realNameInfo.age > 0) {
                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(true, realNameInfo.age));
            } else {
                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false, -1));
            }
        } else {
            LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false, -1));
        }
    }
    /**
     * Reports 0 when the last login had no anti-addiction flag and 1 when it did; before any login
     * the flag is false, which gives 0.
     */
    public void realNameRegister() {
        if(!preventAddiction) {
            LYSDK.getInstance().onRealNameRegister(0);
        } else {
            LYSDK.getInstance().onRealNameRegister(1);
        }

    }
    /**
     * Gives exactly the same onRealNameResult answer as checkRealName.
     */
    public void queryAntiAddiction() {
        Log.e("", "queryAntiAddiction=========");

        if (realNameInfo != null) {
            if(realNameInfo.age > 0) {
                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(true, realNameInfo.age));
            } else {
                LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false, -1));
            }
        } else {
            LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false, -1));
        }

    }

    /**
     * rst carries SUCESS, FAILED or UNKNOW.
     */
    interface GetOrderHandler {
        void onResult(int rst,String result);
    }

}
