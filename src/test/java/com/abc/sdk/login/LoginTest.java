/*
 * Robolectric tests of logging in from the demo: by account, by switching accounts, by phone with
 * a code, and through real-name verification, plus input checks, the back key, activation codes
 * and the request envelope. Each test builds a fresh demo, presses a demo button and builds the
 * LoginActivity from the intent the demo started. Requests answer on another thread and hand
 * results to the main looper, so click idles, waits while the looper stays idle, then idles again.
 * reported polls AbcServer.reports for an action sent for a given user. The server creates an
 * account on its first login, so each test uses its own account name.
 */
package com.abc.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.plugin.addiction.AddictionUtil;
import com.abc.plugin.addiction.entity.AddictionRealNameInfo;
import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.ABCSdkDemo;
import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.ILoginCallback;
import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.global.SdkGlobals;
import com.abc.sdk.common.views.WarningDialog;
import com.abc.sdk.login.core.LoginState;
import com.abc.stub.AbcServer;
import com.abc.stub.LoginActions;
import com.abc.stub.StandInServer;
import com.bytedance.applog.AppLog;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks up a view id by its resource name.
     */
    static int id(Activity a, String name) {
        return ResourceUtil.getViewId(a, name);
    }

    static void type(Activity a, String name, String text) {
        ((EditText) a.findViewById(id(a, name))).setText(text);
    }

    /** Clicks, then runs what the request thread hands back to the main thread. */
    static void click(Activity a, String name) throws Exception {
        // Idles first so work left from earlier steps cannot end the wait below at once.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id(a, name)).performClick();
        // Waits up to 200 × 25 ms (5 seconds) for something to be posted to the main looper. A
        // click that posts nothing waits the whole time.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(25);
        }
        // Runs the results the request thread posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LoginActivity open(ABCSdkDemo demo, String button) {
        demo.findViewById(id(demo, button)).performClick();
        // The demo's shadow records the intent its button started, and building LoginActivity from
        // it mirrors the real launch.
        Intent intent = shadowOf(demo).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void login(LoginActivity login, String account, String password) throws Exception {
        type(login, "abc_login_account", account);
        type(login, "abc_login_password", password);
        click(login, "abc_login_btn");
    }

    static ABCSdkDemo demo() {
        return Robolectric.buildActivity(ABCSdkDemo.class).setup().get();
    }

    static String log(ABCSdkDemo demo) {
        return ((TextView) demo.findViewById(id(demo, "textView1"))).getText().toString();
    }

    /**
     * Like AppStartTest.awaitReport, but the userId must match as well. Gives up after 100 tries,
     * 50 ms apart.
     */
    static boolean reported(String action, String userId) throws Exception {
        for (int i = 0; i < 100; i++) {
            synchronized (AbcServer.reports) {
                for (JSONObject report : AbcServer.reports) {
                    JSONObject data = report.getJSONArray("dataList").getJSONObject(0).optJSONObject("data");
                    if (data != null && action.equals(data.optString("action")) && userId.equals(data.optString("userId"))) {
                        return true;
                    }
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void accountLoginFromDemo() throws Exception {
        ABCSdkDemo demo = demo();
        // The controller is closed before login; the check at the end shows that login brings it
        // back.
        demo.findViewById(id(demo, "closefloat")).performClick();
        LoginActivity login = open(demo, "Button01");
        login(login, "lt_alice", "pw-a");
        // A successful login closes the screen.
        assertTrue(login.isFinishing());
        LoginResult user = LoginState.instance.loginResult;
        AbcServer.Account account = AbcServer.accounts.get("lt_alice");
        assertEquals("lt_alice", user.userName);
        assertEquals(account.userId, user.userId);
        // The sign is compared as text against the number the server stored.
        assertEquals(String.valueOf(account.sign), user.sign);
        assertTrue(user.timestamp > 0);
        assertTrue(user.antiAddiction);
        assertTrue(log(demo).contains(user.toString()));
        // The pay panel, hidden before login, becomes visible.
        assertEquals(View.VISIBLE, demo.findViewById(id(demo, "abc_demo_pay")).getVisibility());
        assertTrue(SdkGlobals.inGame);
        // The user id is handed to both AppLog and the anti-addiction state.
        assertEquals(user.userId, AppLog.getUserUniqueID());
        assertEquals(user.userId, AddictionUtil.uid);
        assertTrue(reported("EV-Register", user.userId));
        assertTrue(reported("EV-Login", user.userId));
        assertTrue(reported("EV-RoleLogin", user.userId));
        assertTrue(ReflectionHelpers.<Boolean>getField(DragonControllerView.getInstance(demo), "showing"));
        assertTrue(GDTAction.actions.contains("REGISTER"));
    }

    @Test
    public void switchAccountLogsOutThenInAsAnother() throws Exception {
        ABCSdkDemo demo = demo();
        // The second button opening login first clears the current session and in-game flag,
        // before any new login.
        login(open(demo, "testLoginModuleBtn"), "lt_amy", "pw-1");
        String amy = LoginState.instance.loginResult.userId;
        LoginActivity login = open(demo, "bindMBtn");
        assertNull(LoginState.instance);
        assertFalse(SdkGlobals.inGame);
        login(login, "lt_bob", "pw-b");
        assertEquals("lt_bob", LoginState.instance.loginResult.userName);
        assertFalse(amy.equals(LoginState.instance.loginResult.userId));
        // The toast names the account that logged in.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Demo: [lt_bob] 登录成功"));
    }

    @Test
    public void loginScreenRefusesEmptyFieldsAndWrongPasswordAndBackGivesMinus2() throws Exception {
        ABCSdkDemo demo = demo();
        // The first login creates lt_carl with password "right", so "wrong" is refused below.
        login(open(demo, "Button01"), "lt_carl", "right");
        LoginActivity login = open(demo, "Button01");
        // An empty password is refused by a toast, and the screen stays open.
        login(login, "lt_carl", "");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        login(login, "lt_carl", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        final int[] code = {0};
        // Starts login directly with a callback. Pressing back must report -2 and close the
        // screen.
        LoginActivity.startLogin(demo, false, false, new ILoginCallback() {
            @Override
            public void callback(int c, String msg, LoginResult result) {
                code[0] = c;
            }
        }, false);
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(demo).getNextStartedActivity()).setup().get();
        login.onBackPressed();
        assertEquals(-2, code[0]);
        assertTrue(login.isFinishing());
    }

    @Test
    public void newAccountAsksForTheActivationCode() throws Exception {
        // A set activation code makes the server ask a new account for it. finally clears it so
        // other tests are unaffected.
        LoginActions.activationCode = "A1B2";
        try {
            LoginActivity login = open(demo(), "Button01");
            login(login, "lt_hal", "pw-h");
            assertEquals("请输入正确的激活码", ShadowToast.getTextOfLatestToast());
            // No account exists until the code is given.
            assertNull(AbcServer.accounts.get("lt_hal"));
            // The code goes in its own field, and the same login button sends it.
            type(login, "abc_login_activate_code", "A1B2");
            click(login, "abc_login_btn");
            assertEquals("lt_hal", LoginState.instance.loginResult.userName);
        } finally {
            LoginActions.activationCode = null;
        }
    }

    @Test
    public void requestEnvelopeCarriesDeviceRunUserAndEntities() throws Exception {
        ABCSdkDemo demo = demo();
        login(open(demo, "Button01"), "lt_erin", "pw-e");
        final JSONObject[] seen = new JSONObject[1];
        // Registering a Probe action on the server captures the body that request sends.
        AbcServer.actions.put("Probe", new AbcServer.Action() {
            @Override
            public JSONObject answer(JSONObject entity, JSONObject body) throws Exception {
                seen[0] = body;
                return AbcServer.result(0, "ok");
            }
        });
        // The entity's short name selects the server action and also keys the entity's own part of
        // the body.
        JSONObject answer = LoginState.getInstance(demo).request(new JsonEntity() {
            public String getShortName() { return "Probe"; }
            public JSONObject buildJson() { try { return new JSONObject().put("x", 1); } catch (Exception e) { return null; } }
            public void parseJson(JSONObject json) { }
        });
        assertEquals(0, answer.getInt("code"));
        LoginResult user = LoginState.instance.loginResult;
        // LoginUser carries the user id as a and the sign as b.
        assertEquals(user.userId, seen[0].getJSONObject("LoginUser").getString("a"));
        assertEquals(user.sign, seen[0].getJSONObject("LoginUser").getString("b"));
        assertEquals(1, seen[0].getJSONObject("Probe").getInt("x"));
        assertTrue(seen[0].getJSONObject("DevBase").length() > 0);
        assertTrue(seen[0].getJSONObject("DevRun").length() > 0);
        // Exactly four parts: LoginUser, Probe, DevBase and DevRun.
        assertEquals(4, seen[0].length());
    }

    @Test
    public void requiredRealNameShowsWarningThenVerifiesBeforeTheCallback() throws Exception {
        // A realNameSwitch entry f = 5 makes login require verification. finally removes it again.
        LoginActions.realNameSwitch.put("f", 5);
        try {
            ABCSdkDemo demo = demo();
            LoginActivity login = open(demo, "Button01");
            login(login, "lt_fay", "pw-f");
            // Login stops at a WarningDialog instead of closing, and the game time limit switch is
            // already on.
            WarningDialog dialog = (WarningDialog) ShadowDialog.getLatestDialog();
            assertFalse(login.isFinishing());
            assertEquals(1, AddictionUtil.addictionConfig.gameTimeLimitSwitch);
            // Confirming the dialog leads to the real-name form.
            dialog.findViewById(id(login, "abc_warn_dialog_view_ok")).performClick();
            type(login, "abc_real_name_name", "张三");
            int age = 30;
            // The birth year in positions 7 to 10 is the current year minus 30, so the computed
            // age is 30.
            type(login, "abc_real_name_id", "110101" + (Calendar.getInstance().get(Calendar.YEAR) - age) + "01011234");
            click(login, "abc_real_name_submit");
            assertTrue(login.isFinishing());
            // The demo's callback runs only after verification, and its log shows the age.
            assertTrue(log(demo).contains("RealNameInfo(age=" + age));
            assertEquals(age, LoginState.instance.loginResult.realNameInfo.age);
            assertEquals(AddictionRealNameInfo.AGE_TYPE_ADULT, AddictionUtil.addictionRealNameInfo.getRealNameAgeType());
        } finally {
            LoginActions.realNameSwitch.remove("f");
        }
    }

    @Test
    public void phoneLoginWithCodeFromDemo() throws Exception {
        ABCSdkDemo demo = demo();
        LoginActivity login = open(demo, "Button03");
        // A seven-digit number is refused before any code is sent.
        type(login, "abc_phone_number", "1380000");
        click(login, "abc_phone_get_code");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, "abc_phone_number", "13912340001");
        click(login, "abc_phone_get_code");
        // The code the server issued for this number.
        String code = AbcServer.codes.get("13912340001");
        // A code that differs from the issued one is refused.
        type(login, "abc_phone_code", "000000");
        click(login, "abc_phone_login_btn");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(login, "abc_phone_code", code);
        click(login, "abc_phone_login_btn");
        assertEquals("13912340001", LoginState.instance.loginResult.phoneNumber);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("手机号: 13912340001"));
        // Switching to phone login clears the session at once.
        ABCSdkManager.getInstance().switchPhoneModelLogin(demo, new ILoginCallback() {
            @Override
            public void callback(int code, String msg, LoginResult result) {
            }
        }, false);
        assertNull(LoginState.instance);
    }

    @Test
    public void realNameFromDemoRefusesBadInputAndVerifiesAMinor() throws Exception {
        ABCSdkDemo demo = demo();
        login(open(demo, "Button01"), "lt_gus", "pw-g");
        LoginActivity real = open(demo, "dorealName");
        // An age of 12 puts the player in AGE_TYPE_16, as the check below expects.
        int age = 12;
        String id = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - age) + "01011234";
        type(real, "abc_real_name_id", id);
        click(real, "abc_real_name_submit");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(real, "abc_real_name_name", "李四");
        // A 14-character id is refused with the 18-digit message.
        type(real, "abc_real_name_id", id.substring(0, 14));
        click(real, "abc_real_name_submit");
        assertEquals("请输入18位身份证号", ShadowToast.getTextOfLatestToast());
        type(real, "abc_real_name_id", id);
        click(real, "abc_real_name_submit");
        assertTrue(log(demo).contains("RealNameInfo(age=" + age));
        assertEquals(AddictionRealNameInfo.AGE_TYPE_16, AddictionUtil.addictionRealNameInfo.getRealNameAgeType());
        // The server stores the verified real name on the account.
        assertEquals("李四", AbcServer.accounts.get("lt_gus").realName);
        assertTrue(real.isFinishing());
    }
}
