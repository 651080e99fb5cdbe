/*
 * Robolectric tests of LYSDK running under LyExampleApplication, with the ABC SDK as its plug-in
 * and AbcServer, LyServer and OnlineTimeServer answering its requests. Most tests start
 * LyExampleActivity through the LyExampleLauncher helpers. They read its events list of callback
 * strings and poll the servers' static maps and lists for what arrived from background threads.
 * reset stops the anti-addiction controller after each test and clears the AddictionController,
 * LoginState and LYSDK singletons, so the next test builds them again. The tests cover init and
 * application listener proxies, a declined protocol, lifecycle and the floating controller, login,
 * auth and real name, online time, account calls, and pay with its order check.
 */
package com.ly.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.abc.plugin.addiction.AddictionController;
import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.core.LoginState;
import com.abc.stub.AbcServer;
import com.abc.stub.LyServer;
import com.abc.stub.OnlineTimeServer;
import com.abc.stub.StandInServer;
import com.ly.example.LyExampleActivity;
import com.ly.example.LyExampleApplication;
import com.ly.example.LyExampleGameListener;
import com.ly.sdk.plugin.LYPay;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

import static com.ly.example.LyExampleLauncher.await;
import static com.ly.example.LyExampleLauncher.channelLogin;
import static com.ly.example.LyExampleLauncher.idle;
import static com.ly.example.LyExampleLauncher.login;
import static com.ly.example.LyExampleLauncher.pay;
import static com.ly.example.LyExampleLauncher.runTimers;
import static com.ly.example.LyExampleLauncher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LyExampleApplication.class)
public class LySdkTest {

    static {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A plain (not V2) application listener named with a leading dot. */
    public static class Plain implements IApplicationListener {
        /**
         * Counts constructions across all instances. The test that uses it sets it to zero first.
         */
        static int created;
        public Plain() { created++; }
        public void onProxyCreate() { }
        public void onProxyAttachBaseContext(Context base) { }
        public void onProxyConfigurationChanged(android.content.res.Configuration c) { }
        public void onProxyTerminate() { }
    }

    /** A new LYSDK per test; the ABC session and online-time countdown the plug-in started end with the test. */
    @After
    public void reset() throws Exception {
        // Stops the controller first so its countdown ends with the test, then drops the static
        // instances that later tests would otherwise reuse.
        AddictionController.getInstance().stop(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(AddictionController.class, "instance", null);
        LoginState.instance = null;
        ReflectionHelpers.setStaticField(LYSDK.class, "instance", null);
    }


    /**
     * Starts the example, logs in with password "pw" and the flag false, and returns once
     * onAuthResult is recorded.
     */
    private LyExampleActivity loggedIn(String user) throws Exception {
        LyExampleActivity game = start().get();
        login(game, user, "pw", false);
        await(game, "onAuthResult");
        return game;
    }

    @Test
    public void initFromTheExample() throws Exception {
        // The application records these during its own startup, so they hold before any activity
        // is built.
        assertTrue(LyExampleGameListener.calls.contains("onProxyAttachBaseContext"));
        assertTrue(LyExampleGameListener.calls.contains("onProxyCreate"));
        assertEquals("http://127.0.0.1:18765", LYSDK.getInstance().getSDKParams().getString("LY_SERVER_URL"));
        LyExampleActivity game = start().get();
        // The first onResult from a started example is the init result, code 1.
        assertEquals("onResult(1, init success)", await(game, "onResult"));
        assertTrue(LYUser.getInstance().isSupport("login"));
        assertTrue(LYUser.getInstance().isSupport("queryRealNameInfo"));
        assertTrue(LYPay.getInstance().isSupport("pay"));
    }

    @Test
    public void applicationListenersFromMetaData() {
        LyExampleApplication app = (LyExampleApplication) RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo
                .metaData.putString("LY_APPLICATION_PROXY_NAME", ".LySdkTest$Plain,,.LySdkTest$Plain");
        Plain.created = 0;
        LyExampleGameListener.calls.clear();
        LYSDK.getInstance().onAppAttachBaseContext(app, app);
        assertEquals(2, Plain.created);
        app.onTrimMemory(20);
        // The example's own listener still receives attach and, through the application,
        // onTrimMemory with level 20.
        assertEquals("[onProxyAttachBaseContext, onProxyTrimMemory(20)]", LyExampleGameListener.calls.toString());
    }

    @Test
    public void declinedProtocolInitsNothing() {
        // Building the activity directly shows the protocol dialog. Declining it finishes the
        // activity before any SDK event is recorded.
        ActivityController<LyExampleActivity> controller = org.robolectric.Robolectric.buildActivity(LyExampleActivity.class).setup();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(controller.get().isFinishing());
        assertTrue(controller.get().events.isEmpty());
    }

    // the game's lifecycle reaches the plug-in's adapter, which shows and hides the ABC floating controller
    @Test
    public void lifecycleReachesThePluginAndItsFloatingController() {
        ActivityController<LyExampleActivity> controller = start();
        // The overlay is gone while the activity is paused, shows at y 300 on resume, and is
        // removed again once the activity is destroyed.
        controller.pause();
        assertNull(floating());
        controller.resume();
        assertEquals(300, floating().y);
        controller.pause().stop().destroy();
        assertNull(floating());
    }

    @Test
    public void closedFloatSettingShowsNoControllerAtLogin() throws Exception {
        // The float setting "1" keeps the floating controller from showing at login.
        LYSDK.getInstance().getSDKParams().put("CHANNLE_FLOATDIALOG_SETTING", "1");
        loggedIn("ly_t7");
        assertNull(floating());
    }

    /**
     * Scans the views added through the application's WindowManager and returns the layout params
     * of the first overlay window, or null if there is none.
     */
    private static WindowManager.LayoutParams floating() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) v.getLayoutParams();
            if (params.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return params;
            }
        }
        return null;
    }

    @Test
    public void loginAuthRealNameAndOnlineTime() throws Exception {
        LyExampleActivity game = loggedIn("ly_t1");
        String user = game.token.getSdkUserID();
        assertTrue(game.token.isSuc());
        // The second event carries the user id as a JSON field.
        assertTrue(game.events.get(1).contains("\"userid\":\"" + user + "\""));
        assertEquals(LRealNameInfo.AGE_TYPE_UN_REALNAME, game.token.getRealNameInfo().getRealNameAgeType());
        assertEquals(game.token, LYSDK.getInstance().getUToken());
        // Two minutes of timers should report 120 seconds of online time. The loops below wait up
        // to about five seconds for the server to record it.
        runTimers(Duration.ofMinutes(2));
        for (int i = 0; i < 100 && !OnlineTimeServer.seconds.containsKey(user); i++) {
            Thread.sleep(50);
        }
        assertEquals(Long.valueOf(120), OnlineTimeServer.seconds.get(user));
        for (int i = 0; i < 100 && !LyServer.realNames.containsKey(user); i++) {
            Thread.sleep(50);
        }
        assertFalse(LyServer.realNames.get(user).getBoolean("isRealName"));

        // an auth whose token carries a verified real name starts one countdown, not two
        LyServer.realNames.put(user, new JSONObject().put("isRealName", true).put("age", 30));
        game.events.clear();
        LYSDK.getInstance().onLoginResult(channelLogin(user, "ly_t1"));
        await(game, "onAuthResult");
        runTimers(Duration.ofMinutes(2));
        for (int i = 0; i < 100 && OnlineTimeServer.seconds.get(user) < 240; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        assertEquals(Long.valueOf(240), OnlineTimeServer.seconds.get(user));
    }

    @Test
    public void restrictedLoginShowsItsTextFirst() throws Exception {
        // The loop keeps only an alert dialog whose message is this restriction text and ignores
        // any other. If that dialog never shows, dialog stays null and the click below throws.
        LyServer.restricted.put("20002", "未成年人禁止登录");
        LyExampleActivity game = start().get();
        LYSDK.getInstance().onLoginResult(channelLogin("20002", "kid"));
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing()); i++) {
            Thread.sleep(50);
            idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog = dialog != null && "未成年人禁止登录".equals(shadowOf(dialog).getMessage()) ? dialog : null;
        }
        // No onAuthResult arrives before the dialog is dismissed, and afterwards the token is not
        // successful.
        assertFalse(game.events.toString().contains("onAuthResult"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(game.token.isSuc());
    }

    // handlerRealNameEvent: token with real-name info (restricted or not), token without it
    @Test
    public void realNameBranches() throws Exception {
        LyExampleActivity game = start().get();
        // The first token, with fourth argument 0 and an adult real name, is passed through and
        // reported with realNameType 5. The second, with 1 and a message, fails and toasts that
        // message. The third, with no info, fails and has unverified info filled in.
        UToken adult = new UToken("1", "1", "a", 0, "", new LRealNameInfo(true, 30));
        LYSDK.getInstance().onAuthResult(adult);
        idle();
        assertEquals(adult, game.token);
        assertTrue(game.events.contains("onRealNameResult(LRealNameInfo [isRealname=true, age=30, realNameType=5])"));

        LYSDK.getInstance().onAuthResult(new UToken("2", "2", "b", 1, "今日游戏时间已用完", new LRealNameInfo(true, 12)));
        idle();
        assertFalse(game.token.isSuc());
        assertEquals("今日游戏时间已用完", ShadowToast.getTextOfLatestToast());

        UToken noInfo = new UToken("3", "3", "c", 2, "", null);
        LYSDK.getInstance().onAuthResult(noInfo);
        idle();
        assertFalse(game.token.isSuc());
        assertEquals(LRealNameInfo.AGE_TYPE_UN_REALNAME, noInfo.getRealNameInfo().getRealNameAgeType());

        // A default UToken also fails, without needing the looper to idle.
        LYSDK.getInstance().onAuthResult(new UToken());
        assertFalse(game.token.isSuc());
    }

    @Test
    public void accountCalls() throws Exception {
        LyExampleActivity game = loggedIn("ly_t3");
        game.events.clear();
        game.enterGame("r-ly-t3", "勇者", 3);
        // the role report goes through the ABC SDK (its UserRecorder) to the report stand-in
        assertTrue(roleReported("EV-RoleLogin", "r-ly-t3"));
        // Submitting TYPE_EXIT_GAME extra data reports a role logout for the same role.
        UserExtraData exit = new UserExtraData();
        exit.setDataType(UserExtraData.TYPE_EXIT_GAME);
        exit.setRoleID("r-ly-t3");
        LYUser.getInstance().submitExtraData(exit);
        assertTrue(roleReported("EV-RoleLogout", "r-ly-t3"));
        game.queryRealName();
        game.realNameRegister();
        game.queryAntiAddiction();
        // Logout clears the token. An auth followed by exit clears it again.
        game.logout();
        assertNull(LYSDK.getInstance().getUToken());
        LYSDK.getInstance().onAuthResult(new UToken("3", "3", "c", 0, "", new LRealNameInfo(true, 30)));
        game.exit();
        assertNull(LYSDK.getInstance().getUToken());
        // Expected event order: the unverified real name from queryRealName, then
        // onRealNameRegister(1), then the unverified anti-addiction query, then onLogout, with
        // onExit(36) last.
        String unverified = "onRealNameResult(LRealNameInfo [isRealname=false, age=-1, realNameType=0])";
        assertEquals(unverified, game.events.get(0));
        // a new ABC account needs anti-addiction
        assertEquals("onRealNameRegister(1)", game.events.get(1));
        assertEquals(unverified, game.events.get(2));
        assertEquals("onLogout", game.events.get(3));
        assertEquals("onExit(36)", game.events.get(game.events.size() - 1));
    }

    // the plug-in answers the game's real-name queries for the current account and its verification
    @Test
    public void realNameFollowsVerificationAndSwitch() throws Exception {
        AbcServer.Account adult = new AbcServer.Account();
        adult.userId = "ly40";
        adult.userName = "ly_adult";
        adult.password = "pw";
        adult.realName = "王五";
        // An 18-digit ID whose birth date, in digits 7 to 14, is 1 January forty years ago. The
        // query further down reports age 40.
        adult.idNumber = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - 40) + "01011234";
        AbcServer.accounts.put(adult.userName, adult);
        LyExampleActivity game = loggedIn("ly_t6");

        ABCSdkManager.getInstance().doRealName(game);
        // doRealName starts LoginActivity, which is built here from that intent.
        Activity real = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ((EditText) real.findViewById(ResourceUtil.getViewId(real, "abc_real_name_name"))).setText("李四");
        ((EditText) real.findViewById(ResourceUtil.getViewId(real, "abc_real_name_id"))).setText(
                "110101" + (Calendar.getInstance().get(Calendar.YEAR) - 20) + "01011234");
        game.events.clear();
        real.findViewById(ResourceUtil.getViewId(real, "abc_real_name_submit")).performClick();
        String verified = "onRealNameResult(LRealNameInfo [isRealname=true, age=20, realNameType=5])";
        assertEquals(verified, await(game, "onRealNameResult"));
        game.events.clear();
        game.queryAntiAddiction();
        assertEquals(verified, await(game, "onRealNameResult"));

        // The flag true switches to the adult account created above, and the query then reports
        // that account's age, 40.
        login(game, "ly_adult", "pw", true);
        await(game, "onAuthResult");
        game.events.clear();
        game.queryRealName();
        assertEquals("onRealNameResult(LRealNameInfo [isRealname=true, age=40, realNameType=5])", await(game, "onRealNameResult"));
    }

    /**
     * Polls up to 100 times at 50 ms for a report whose first data entry has this action and role
     * id.
     */
    private static boolean roleReported(String action, String roleId) throws Exception {
        for (int i = 0; i < 100; i++) {
            synchronized (AbcServer.reports) {
                for (JSONObject r : AbcServer.reports) {
                    JSONObject d = r.getJSONArray("dataList").getJSONObject(0).optJSONObject("data");
                    if (d != null && action.equals(d.optString("action")) && roleId.equals(d.optString("roleId"))) {
                        return true;
                    }
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Reads the order id LYSDK saved. It is null if none was saved and "" once a successful check
     * has cleared it.
     */
    private String savedOrder() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LY_PARAMS_SAVE_FILE", 0)
                .getString("ORDER_INFO_ORDERID", null);
    }

    private void enterGameAndWaitForTheCheck(LyExampleActivity game) throws Exception {
        game.enterGame("r1", "勇者", 3);
        // Waits up to five seconds for the check to clear the saved order. Unpaid cases run the
        // full wait, and the extra 100 ms lets any callback arrive.
        for (int i = 0; i < 100 && !"".equals(savedOrder()); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
    }

    // pay, and the order check of submitExtraData
    @Test
    public void payAndOrderCheck() throws Exception {
        LyExampleActivity game = loggedIn("ly_t4");
        // The 600 passed shows as "6 元" on the ABC pay screen, a factor of 100.
        String screen = pay(game, "ly-order-1", 600);
        assertEquals("ly-order-1", savedOrder());
        // With SingleGameCheck set to "true", enterGame runs the order check on the saved order.
        LYSDK.getInstance().getSDKParams().put("SingleGameCheck", "true");
        // the ABC pay screen: yuan, unpaid there; the order check finds it unpaid too and keeps it
        assertTrue(screen, screen.contains("6 元"));
        assertEquals("onResult(11, sdk pay failed.)", await(game, "onResult(11"));
        game.events.clear();
        pay(game, "ly-order-1", 600);
        assertEquals("onResult(11, sdk pay failed.)", await(game, "onResult(11"));
        assertEquals("ly-order-1", savedOrder());
        // Once LyServer marks the order paid, pay succeeds with 10 and the saved order becomes "".
        LyServer.paid.add("ly-order-3");
        pay(game, "ly-order-3", 600);
        assertEquals("onResult(10, sdk pay success)", await(game, "onResult(10"));
        assertEquals("", savedOrder());
        game.events.clear();
        game.pay("ly-order-1", "p1", 600);

        enterGameAndWaitForTheCheck(game);
        assertFalse(game.events.toString().contains("onResult(10"));

        LyServer.paid.add("ly-order-2");
        game.pay("ly-order-2", "p1", 600);
        // The order is paid, but a wrong appkey keeps the check from reporting success. Restoring
        // the key below lets the same order succeed.
        LYSDK.getInstance().getSDKParams().put("LY_APPKEY", "wrong");
        enterGameAndWaitForTheCheck(game);
        assertFalse(game.events.toString().contains("onResult(10"));

        LYSDK.getInstance().getSDKParams().put("LY_APPKEY", "ly-example-appkey");
        game.pay("ly-order-2", "p1", 600);
        enterGameAndWaitForTheCheck(game);
        assertEquals("onResult(10, sdk pay success)", await(game, "onResult(10"));
    }
}
