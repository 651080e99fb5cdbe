package com.abc.sdk.login.core;

import android.app.Activity;
import android.content.Context;

import com.abc.plugin.addiction.AddictionUtil;
import com.abc.plugin.addiction.entity.AddictionRealNameInfo;
import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.LoginResult;
import com.abc.sdk.RealNameInfo;
import com.abc.sdk.TrackerRegistry;
import com.abc.sdk.common.entity.CommonConfig;
import com.abc.sdk.common.entity.RealNameSwitch;
import com.abc.sdk.common.global.SdkGlobals;
import com.abc.sdk.login.response.UserRealNameDetailResp;
import com.abc.sdk.login.response.UserRealNameQueryResp;
import com.abc.sdk.login.session.LoginStateCleaner;
import com.abc.sdk.report.ReportLauncher;
import com.abc.sdk.report.event.EventData;
import com.bytedance.applog.AppLog;
import com.abc.sdk.common.entity.DevBase;
import com.abc.sdk.common.entity.DevRun;
import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.login.request.KickAddictionUserReq;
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

    /**
     * Appended to AddictionUtil.getRequestUrl() for every request.
     */
    public static final String REQUEST_PATH = "/sdk/request";
    private static final String KEY_LOGIN_USER = "LoginUser";
    private static final String KEY_USER = "User";
    private static final String KEY_REAL_NAME_SWITCH = "RealNameSwitch";

    /**
     * Public so LoginStateCleaner can drop it; the next getInstance then builds a session with no
     * user.
     */
    public static LoginState instance = null;

    private Context context;
    private DevBase devBase = null;
    /**
     * The logged-in user; null until a login succeeds.
     */
    public LoginResult loginResult = null;

    private LoginState(Context context) {
        // The application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        // The server address setting is read through the report manager's app context.
        ReportManager.getInstance(context);
        // The anti-addiction limits end the session (telling the server why) or open the real-name screen.
        AddictionUtil.addictionCallBackInterface = new AddictionUtil.CallBack() {
            @Override
            public void exit(final int reason) {
                final LoginState state = LoginState.this;
                // The captured state keeps this user's loginResult, so the kick request still
                // carries it after clear() below drops the instance.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        state.request(new KickAddictionUserReq(reason));
                    }
                }).start();
                LoginStateCleaner.clear();
            }

            @Override
            public void toreal() {
                Activity activity = AddictionUtil.getInstatnce().getActivity();
                if (activity != null) {
                    ABCSdkManager.getInstance().doRealName(activity);
                }
            }
        };
    }

    /**
     * Synchronized so two threads cannot build two sessions and replace the anti-addiction
     * callback twice.
     */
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
            // DevBase is built once per session; DevRun is built fresh for every request.
            if (devBase == null) {
                devBase = new DevBase(context);
            }
            body.put(devBase.getShortName(), devBase.buildJson());
            DevRun devRun = new DevRun();
            body.put(devRun.getShortName(), devRun.buildJson());
            // Before login the body has no "LoginUser"; after it, the user's id and sign go with
            // every request.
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
            // Any failure, in building the body, the network or parsing, gives null, which callers
            // treat as no connection.
            return answer == null ? null : new JSONObject(answer);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads a successful login answer ("User", "RealNameSwitch", "UserRealNameQueryResp") into the
     * logged-in user and the anti-addiction state, reports the login and fetches the config; null
     * when it failed.
     */
    public LoginResult handleLoginAnswer(Activity activity, JSONObject answer) {
        JSONObject user = answer == null ? null : answer.optJSONObject(KEY_USER);
        // Both a "User" object and code 0 are needed; a missing code counts as -1.
        if (user == null || answer.optInt("code", -1) != 0) {
            return null;
        }
        RealNameSwitch realNameSwitch = new RealNameSwitch();
        // Without a switch in the answer the defaults apply; either way it is saved for
        // isRealNameRequired.
        if (answer.has(KEY_REAL_NAME_SWITCH)) {
            realNameSwitch.parseJson(answer.optJSONObject(KEY_REAL_NAME_SWITCH));
        } else {
            realNameSwitch.applyMustDefaults(activity);
        }
        realNameSwitch.saveToPrefs(activity);
        UserRealNameQueryResp realName = new UserRealNameQueryResp();
        realName.parseJson(answer.optJSONObject(realName.getShortName()));

        String userId = user.optString("a");
        loginResult = new LoginResult(userId, user.optString("b"), 0, null, user.optLong("c"),
                user.optString("d"), user.optString("f"), LoginResult.CLIENTOS_TYPE_ANDROID,
                user.optBoolean("e"), realName.realNameInfo);
        // loginResult is set before applyRealName so its realNameInfo is updated there.
        SdkGlobals.inGame = true;
        AppLog.setUserUniqueID(userId);
        AddictionUtil.uid = userId;
        boolean verified = applyRealName(realName, realNameSwitch.getGameTimeLimit());
        // The register event goes only for new accounts; the login event goes every time.
        if (answer.optBoolean("isNew")) {
            ReportLauncher.report(activity, new EventData(EventData.REGISTER, userId, realName.age, verified));
            TrackerRegistry.onRegister(userId);
        }
        ReportLauncher.report(activity, new EventData(EventData.LOGIN, userId, realName.age, verified));
        CommonConfig.init(activity);
        return loginResult;
    }

    /**
     * Reads the answer to a UserRealNameDetailReq into the user's real-name info and the
     * anti-addiction state; null when the verification failed or there was no answer.
     */
    public RealNameInfo handleRealNameAnswer(JSONObject answer) {
        UserRealNameDetailResp resp = new UserRealNameDetailResp();
        resp.parseJson(answer);
        if (answer == null || answer.optInt("code", -1) != 0 || !resp.isSuccess) {
            return null;
        }
        // Keeps the current time-limit switch, or 0 when there is no config yet.
        applyRealName(resp.getDetail(), AddictionUtil.addictionConfig == null ? 0
                : AddictionUtil.addictionConfig.gameTimeLimitSwitch);
        return resp.getDetail().realNameInfo;
    }

    private boolean applyRealName(UserRealNameQueryResp realName, int gameTimeLimitSwitch) {
        boolean verified = realName.verifyStatus == RealNameInfo.VERIFYRESULT_EFFECTIVE;
        // The passed switch overwrites the one parsed from the answer before that config becomes
        // current.
        realName.addictionConfig.gameTimeLimitSwitch = gameTimeLimitSwitch;
        AddictionUtil.addictionConfig = realName.addictionConfig;
        AddictionUtil.addictionRealNameInfo = new AddictionRealNameInfo(verified, realName.age);
        if (loginResult != null) {
            loginResult.realNameInfo = realName.realNameInfo;
        }
        return verified;
    }

    /**
     * Whether the saved real-name switch asks this user to verify before playing.
     */
    public boolean isRealNameRequired(Context context) {
        RealNameSwitch realNameSwitch = new RealNameSwitch();
        realNameSwitch.loadFromPrefs(context);
        // A user with no real-name info is never asked to verify.
        return realNameSwitch.isMustVerify() && loginResult != null && loginResult.realNameInfo != null
                && loginResult.realNameInfo.verifyStatus != RealNameInfo.VERIFYRESULT_EFFECTIVE;
    }

    /**
     * Returns the raw answer text, or null when the server gave none.
     */
    public String submitPayResult(PayInfo payInfo, ChargeResult chargeResult, PayExtraInfo payExtra) {
        JSONObject answer = request(payInfo, chargeResult);
        return answer == null ? null : answer.toString();
    }

    public String requestRealNameStatus(RealNameData realNameData) {
        JSONObject answer = request(realNameData);
        return answer == null ? null : answer.toString();
    }
}
