package com.abc.sdk.login.core;

import android.app.Activity;
import android.content.Context;

import com.abc.plugin.addiction.AddictionUtil;
import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.DevBase;
import com.abc.sdk.common.entity.DevRun;
import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.global.SdkGlobals;
import com.abc.sdk.login.request.RealNameData;
import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.common.entity.PayExtraInfo;
import com.abc.sdk.pay.common.entity.PayInfo;
import com.abc.sdk.report.transport.HttpClient;
import com.abc.sdk.report.transport.ReportManager;

import org.json.JSONObject;

/**
 * The SDK's session with its server: the logged-in user, and the one way requests are sent.
 * Each request body carries the device and run info and every entity under its short name,
 * encrypted by HttpClient; the answer holds "code" and each response under its short name.
 */
public class LoginState {

    public static final String REQUEST_PATH = "/sdk/request";
    private static final String KEY_LOGIN_USER = "LoginUser";

    public static LoginState instance = null;

    private Context context;
    private DevBase devBase = null;
    /**
     * The logged-in user; null until a login succeeds.
     */
    public LoginResult loginResult = null;

    private LoginState(Context context) {
        this.context = context.getApplicationContext();
        // The server address setting is read through the report manager's app context.
        ReportManager.getInstance(context);
    }

    public static synchronized LoginState getInstance(Context context) {
        if (instance == null) {
            instance = new LoginState(context);
        }
        return instance;
    }

    /**
     * Returns the server's answer, or null when it could not be reached or read.
     */
    public JSONObject request(JsonEntity... entities) {
        try {
            JSONObject body = new JSONObject();
            if (devBase == null) {
                devBase = new DevBase(context);
            }
            body.put(devBase.getShortName(), devBase.buildJson());
            DevRun devRun = new DevRun();
            body.put(devRun.getShortName(), devRun.buildJson());
            if (loginResult != null) {
                JSONObject user = new JSONObject();
                user.put("a", loginResult.userId);
                user.put("b", loginResult.sign);
                body.put(KEY_LOGIN_USER, user);
            }
            for (JsonEntity entity : entities) {
                body.put(entity.getShortName(), entity.buildJson());
            }
            String answer = HttpClient.getInstance(context).post(
                    AddictionUtil.getRequestUrl() + REQUEST_PATH, body.toString());
            return answer == null ? null : new JSONObject(answer);
        } catch (Exception e) {
            return null;
        }
    }

    /** stub until login branch merges */
    public LoginResult handleLoginAnswer(Activity activity, JSONObject answer) {
        JSONObject user = answer == null || answer.optInt("code", -1) != 0 ? null : answer.optJSONObject("Login");
        if (user == null) {
            return null;
        }
        loginResult = new LoginResult(user.optString("a"), user.optString("b"), 0, null,
                System.currentTimeMillis(), user.optString("c"), null, LoginResult.CLIENTOS_TYPE_ANDROID, false, null);
        SdkGlobals.inGame = true;
        return loginResult;
    }

    public String submitPayResult(PayInfo payInfo, ChargeResult chargeResult, PayExtraInfo payExtra) {
        JSONObject answer = request(payInfo, chargeResult);
        return answer == null ? null : answer.toString();
    }

    public String requestRealNameStatus(RealNameData realNameData) {
        return null;
    }
}
