/*
 * Runs the SDK's account login, phone login and real-name screens in one activity, where an int
 * mode passed as an intent extra picks the layout. A click checks the input on the device, then
 * send() posts one or more request entities through the shared LoginState off the main thread and
 * routes the JSON answer by the type of the first entity. A successful login can turn the same
 * screen into real-name mode when the saved switch asks for verification. The static loginCallback
 * is set by the login start methods, and each path that calls it clears it first, so a set
 * callback is called at most once.
 */
package com.abc.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.ILoginCallback;
import com.abc.sdk.LoginResult;
import com.abc.sdk.RealNameInfo;
import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.global.SdkGlobals;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.TaskRunner;
import com.abc.sdk.common.views.WarningDialog;
import com.abc.sdk.login.core.LoginState;
import com.abc.sdk.login.request.ActivateReq;
import com.abc.sdk.login.request.UserRealNameDetailReq;
import com.abc.sdk.login.request.UserRegReq;
import com.abc.sdk.login.request.VerifyCodeReq;
import com.abc.sdk.login.session.LoginStateCleaner;

import org.json.JSONObject;

/**
 * The login module's screens: account login (an account's first login registers it, with an
 * activation code when the server asks for one), phone login with a verification code, and
 * real-name verification. The game's callback gets 0 and the LoginResult, or -2 when the user
 * leaves the screen.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra that carries the mode; onCreate falls back to MODE_ACCOUNT when it is absent.
     */
    private static final String EXTRA_MODE = "abc_login_mode";
    private static final int MODE_ACCOUNT = 0;
    private static final int MODE_PHONE = 1;
    private static final int MODE_REAL_NAME = 2;
    /**
     * CODE_TYPE_SEND goes with the get-code button and an empty code; CODE_TYPE_LOGIN goes with
     * the typed code beside the phone login's registration request.
     */
    private static final int CODE_TYPE_SEND = 1;
    private static final int CODE_TYPE_LOGIN = 2;
    /**
     * The server's answer code when the account needs an activation code first.
     */
    private static final int CODE_NEED_ACTIVATION = 2;

    /**
     * Static so it outlives the gap between a start call and the new activity instance;
     * startRealName leaves it as it is, so the real-name screen sees whatever a previous login
     * left, or null.
     */
    private static ILoginCallback loginCallback = null;

    /**
     * Can change after creation from account or phone to real-name (see onLoginAnswer), which
     * changes what onLoginAnswer and onBackPressed do.
     */
    private int mode;

    /**
     * Neither logs out nor sets a callback; onCreate closes the screen at once when no user is
     * logged in.
     */
    public static void startRealName(Activity activity) {
        start(activity, MODE_REAL_NAME);
    }

    public static void startPhoneLogin(Activity activity, boolean isSwitch, ILoginCallback callback, boolean isCurrentPause) {
        // The old session is dropped before the callback is replaced, so the new screen's requests
        // no longer carry the previous user's id and sign.
        if (isSwitch) {
            logout();
        }
        loginCallback = callback;
        start(activity, MODE_PHONE);
    }

    public static void startLogin(Activity activity, boolean readyGame, boolean isSwitch, ILoginCallback callback, boolean isCurrentPause) {
        if (isSwitch) {
            logout();
        }
        loginCallback = callback;
        start(activity, MODE_ACCOUNT);
    }

    /**
     * The caller's activity is the context, so the login screen opens on the caller's task without
     * extra flags.
     */
    private static void start(Activity activity, int mode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivity(intent);
    }

    /**
     * Clearing drops the LoginState instance, so the next getInstance builds a fresh one with no
     * user.
     */
    private static void logout() {
        Logger.log("logout before switching account");
        LoginStateCleaner.clear();
        SdkGlobals.inGame = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once; any value other than 0 or 1 falls through to the real-name branch.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_ACCOUNT);
        if (mode == MODE_ACCOUNT) {
            showView("abc_login_view", "abc_login_btn");
        } else if (mode == MODE_PHONE) {
            showView("abc_phone_login_view", "abc_phone_get_code", "abc_phone_login_btn");
        } else if (loggedIn() == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showView("abc_real_name_view", "abc_real_name_submit");
        }
    }

    /**
     * Looks the layout and buttons up by resource name; only the listed buttons reach onClick.
     * Called again later to swap the layout in place without a new activity.
     */
    private void showView(String layout, String... buttons) {
        setContentView(ResourceUtil.getLayoutId(this, layout));
        for (String button : buttons) {
            findViewById(ResourceUtil.getViewId(this, button)).setOnClickListener(this);
        }
    }

    /**
     * Assumes the id names an EditText in the current layout; the trim makes input of only spaces
     * count as empty.
     */
    private String text(String id) {
        return ((EditText) findViewById(ResourceUtil.getViewId(this, id))).getText().toString().trim();
    }

    /**
     * Whether the number is a mobile number; a message shows when it is not.
     */
    private boolean checkPhone(String phone) {
        // The whole string must match: eleven digits starting with 1, so "13800000000" passes
        // while "+8613800000000" or a 10-digit number fail.
        if (phone.matches("1\\d{10}")) {
            return true;
        }
        Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        return false;
    }

    private LoginResult loggedIn() {
        return LoginState.instance == null ? null : LoginState.instance.loginResult;
    }

    @Override
    public void onClick(View view) {
        // Ids are compared with values looked up by name, because the views come from ResourceUtil
        // lookups rather than fixed constants.
        int id = view.getId();
        if (id == ResourceUtil.getViewId(this, "abc_login_btn")) {
            String account = text("abc_login_account");
            String password = text("abc_login_password");
            if (account.isEmpty() || password.isEmpty()) {
                Toast.makeText(this, "账号和密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The activation field stays hidden until the server answers with
            // CODE_NEED_ACTIVATION; its visibility alone decides whether an ActivateReq goes
            // along.
            View activate = findViewById(ResourceUtil.getViewId(this, "abc_login_activate_code"));
            if (activate.getVisibility() != View.VISIBLE) {
                send(new UserRegReq(account, password, "", "", 1));
            } else if (text("abc_login_activate_code").isEmpty()) {
                Toast.makeText(this, "请输入激活码", Toast.LENGTH_SHORT).show();
            } else {
                // Both entities go in one request body, each under its own short name, so the
                // server gets the activation code together with the credentials.
                send(new UserRegReq(account, password, "", "", 1), new ActivateReq(text("abc_login_activate_code")));
            }
        } else if (id == ResourceUtil.getViewId(this, "abc_phone_get_code")) {
            String phone = text("abc_phone_number");
            if (checkPhone(phone)) {
                // The first entity is a VerifyCodeReq, so the answer ends in the plain "msg" toast
                // in onPostExecute.
                send(new VerifyCodeReq(phone, "", CODE_TYPE_SEND));
            }
        } else if (id == ResourceUtil.getViewId(this, "abc_phone_login_btn")) {
            String phone = text("abc_phone_number");
            String code = text("abc_phone_code");
            if (!checkPhone(phone)) {
                return;
            }
            if (code.isEmpty()) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // UserRegReq must stay first so onPostExecute routes the answer to onLoginAnswer; the
            // VerifyCodeReq with the typed code rides along in the same body.
            send(new UserRegReq("", "", phone, "", 1), new VerifyCodeReq(phone, code, CODE_TYPE_LOGIN));
        } else if (id == ResourceUtil.getViewId(this, "abc_real_name_submit")) {
            String name = text("abc_real_name_name");
            String idCard = text("abc_real_name_id");
            if (name.isEmpty()) {
                Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the length is checked: any 18 characters pass.
            if (idCard.length() != 18) {
                Toast.makeText(this, "请输入18位身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
            // Expected non-null here, because this screen is shown only after onCreate found a
            // user or after a login succeeded.
            LoginResult user = loggedIn();
            send(new UserRealNameDetailReq(user.userId, name, idCard, user.phoneNumber));
        }
    }

    /**
     * Sends the request off the main thread and hands the answer to the screen of the first entity.
     */
    private void send(final JsonEntity... entities) {
        new TaskRunner<JSONObject>() {
            @Override
            public Activity getOwnerActivity() {
                return LoginActivity.this;
            }

            @Override
            protected JSONObject doInBackground() {
                // getInstance rather than the static field, so a request can go out even when no
                // session exists yet; LoginState adds the device info and, when logged in, the
                // user's id and sign.
                return LoginState.getInstance(LoginActivity.this).request(entities);
            }

            @Override
            protected void onPostExecute(JSONObject answer) {
                // Null means the server could not be reached or its answer could not be read.
                if (answer == null) {
                    Toast.makeText(LoginActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                } else if (entities[0] instanceof UserRegReq) {
                    onLoginAnswer(answer);
                } else if (entities[0] instanceof UserRealNameDetailReq) {
                    onRealNameAnswer(answer);
                } else {
                    Toast.makeText(LoginActivity.this, answer.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    private void onLoginAnswer(JSONObject answer) {
        LoginState state = LoginState.getInstance(this);
        // Null when "code" is not 0 or "User" is missing; on success LoginState has already stored
        // the user, reported the login and set the anti-addiction state.
        final LoginResult result = state.handleLoginAnswer(this, answer);
        if (result == null) {
            // Only account mode reveals the field: with {"code":2} the field appears, the user
            // types a code, and the next click sends UserRegReq plus ActivateReq.
            if (answer.optInt("code") == CODE_NEED_ACTIVATION && mode == MODE_ACCOUNT) {
                findViewById(ResourceUtil.getViewId(this, "abc_login_activate_code")).setVisibility(View.VISIBLE);
            }
            Toast.makeText(this, answer.optString("msg", "登录失败"), Toast.LENGTH_SHORT).show();
        } else if (state.isRealNameRequired(this)) {
            new WarningDialog(this, new WarningDialog.Callback() {
                @Override
                public void onResult(WarningDialog.Result choice, String description) {
                    // SUCCESS turns this same screen into the real-name form and keeps the
                    // callback pending, so a real-name success or a back press delivers the login
                    // later; any other choice delivers it now, unverified.
                    if (choice == WarningDialog.Result.SUCCESS) {
                        mode = MODE_REAL_NAME;
                        showView("abc_real_name_view", "abc_real_name_submit");
                    } else {
                        finishLogin(result);
                    }
                }
            }).show();
        } else {
            finishLogin(result);
        }
    }

    private void onRealNameAnswer(JSONObject answer) {
        // Besides reading the answer, this updates the anti-addiction config and the logged-in
        // user's real-name info.
        RealNameInfo info = LoginState.getInstance(this).handleRealNameAnswer(answer);
        if (info == null) {
            Toast.makeText(this, answer.optString("msg", "实名认证失败"), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "实名认证成功", Toast.LENGTH_SHORT).show();
        // The user listener hears of the verification before the login callback, if any, is
        // called.
        if (ABCSdkManager.getInstance().userListener != null) {
            ABCSdkManager.getInstance().userListener.updateReal(info);
        }
        LoginResult user = loggedIn();
        // Coming from a login, the callback is still pending and the game gets the login result
        // now; with no callback pending the screen just closes.
        if (loginCallback != null && user != null) {
            finishLogin(user);
        } else {
            finish();
        }
    }

    private void finishLogin(LoginResult result) {
        // Cleared before finish and the call, so the same callback cannot run twice and a start
        // made from inside the callback is not wiped.
        ILoginCallback callback = loginCallback;
        loginCallback = null;
        finish();
        if (callback != null) {
            callback.callback(0, "登录成功", result);
        }
    }

    @Override
    public void onBackPressed() {
        ILoginCallback callback = loginCallback;
        LoginResult user = loggedIn();
        // Back on a real-name screen reached during a login still counts as a login: the game gets
        // code 0 and the user, unverified.
        if (mode == MODE_REAL_NAME && callback != null && user != null) {
            finishLogin(user);
            return;
        }
        // Outside real-name mode, back ends the login with -2 and no result; in real-name mode
        // with nothing pending it only closes and leaves the callback untouched.
        if (mode != MODE_REAL_NAME) {
            loginCallback = null;
            if (callback != null) {
                callback.callback(-2, "退出登录模块", null);
            }
        }
        finish();
    }
}
