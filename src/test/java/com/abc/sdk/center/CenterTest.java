/*
 * Robolectric tests of the management center, the customer-service screen and the web page's
 * real-name bridge, each run with a logged-in session. setUp clears the static config, the
 * real-name callback and the session, registers the mc_user account with AbcServer, then logs in
 * through DemoLogin. Screens are either started from demo buttons, then built from the next
 * started intent, or opened directly on a ViewId. Assertions look at the child currently shown in
 * abc_webview_content. Replies come from another thread, so tests wait with DemoLogin.await, which
 * idles the main looper between checks. Bridge calls go straight to the WebJsInterface registered
 * as JsAndroid.
 */
package com.abc.sdk.center;

import static com.abc.sdk.DemoLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abc.plugin.addiction.AddictionUtil;
import com.abc.plugin.addiction.entity.AddictionRealNameInfo;
import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.ABCSdkDemo;
import com.abc.sdk.DemoLogin;
import com.abc.sdk.RealNameInfo;
import com.abc.sdk.common.entity.CommonConfig;
import com.abc.sdk.login.ManagementCenterActivity;
import com.abc.sdk.login.ServerCenterActivity;
import com.abc.sdk.login.WebJsInterface;
import com.abc.sdk.login.core.LoginState;
import com.abc.sdk.login.views.AccountView;
import com.abc.sdk.login.views.BBSView;
import com.abc.sdk.login.views.BindPhoneView;
import com.abc.sdk.login.views.ViewId;
import com.abc.stub.AbcServer;
import com.abc.stub.CenterActions;
import com.abc.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CenterTest {

    static {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The server-side account record. Tests read it back to see the effect of a password change, a
     * phone bind or a cleared real name.
     */
    private AbcServer.Account account;
    private ABCSdkDemo demo;

    @Before
    public void setUp() throws Exception {
        // These statics are cleared before logging in, so each test starts from this config, an
        // empty callback and no session rather than values another test left.
        CommonConfig.reset(null);
        // The service value the server hands out. customerServiceOpensByTheKindOfConfigValue later
        // swaps it for an empty value and for a URL.
        CenterActions.service = "QQ 10001";
        ManagementCenterActivity.realNameCallback = null;
        LoginState.instance = null;
        account = new AbcServer.Account();
        account.userId = "mc100";
        account.userName = "mc_user";
        account.password = "pw123";
        // Accounts are keyed by user name, so each setUp replaces the previous mc_user entry with
        // a fresh one holding password pw123.
        AbcServer.accounts.put(account.userName, account);
        // Must follow the put above, since the login is checked against this account.
        demo = DemoLogin.demo("mc_user", "pw123");
    }

    /**
     * Resolves a view id by resource name through the application context, so it works for any
     * activity.
     */
    static int id(String name) {
        return ResourceUtil.getViewId(RuntimeEnvironment.getApplication(), name);
    }

    static void click(Activity activity, String name) {
        activity.findViewById(id(name)).performClick();
        // Runs whatever the click posted to the main looper, so view switches and local toasts are
        // in place before the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, String name, String text) {
        ((TextView) activity.findViewById(id(name))).setText(text);
    }

    static View shown(Activity activity) {
        // Views are swapped into this container, and the first child is the one on screen.
        return ((ViewGroup) activity.findViewById(id("abc_webview_content"))).getChildAt(0);
    }

    static <T extends Activity> T started(Class<T> cls) {
        // Takes and consumes the next started intent. Checking its class first makes a wrong
        // screen fail clearly; if no activity was started, intent is null and this throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static ManagementCenterActivity center(ViewId view) {
        // Putting VIEW_ID in the intent opens the center directly on that view, skipping the demo
        // buttons.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagementCenterActivity.class)
                .putExtra(ManagementCenterActivity.VIEW_ID, view.getValue());
        return Robolectric.buildActivity(ManagementCenterActivity.class, intent).setup().get();
    }

    static WebJsInterface bridge(BBSView view) {
        // JsAndroid is the name the view's WebView registered its bridge under; the cast fails if
        // another object is there.
        return (WebJsInterface) shadowOf(view.webView).getJavascriptInterface("JsAndroid");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void userCenterLoadsItsPageAndTheBridgeOpensTheAccountView() throws Exception {
        click(demo, "openMBtn");
        ManagementCenterActivity mc = started(ManagementCenterActivity.class);
        // The BBSView is shown after a step that does not finish with the click, so the test waits
        // for it.
        await(() -> shown(mc) instanceof BBSView);
        assertEquals(CenterActions.userCenterUrl, shadowOf(((BBSView) shown(mc)).webView).getLastLoadedUrl());
        // Calls the bridge as the page would. The view switch it causes is posted, hence the idle
        // before asserting.
        bridge((BBSView) shown(mc)).openAccountManageView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(mc) instanceof AccountView);
        assertTrue(((TextView) mc.findViewById(id("abc_mc_account_name"))).getText().toString().contains("mc_user"));
    }

    @Test
    public void passwordChangeRefusesAWrongOldAndAnEmptyNewPassword() throws Exception {
        ManagementCenterActivity mc = center(ViewId.NET_ACCOUNT_MANAGEMENT_VIEW_ID);
        type(mc, "abc_mc_old_pwd", "nope");
        type(mc, "abc_mc_new_pwd", "pw456");
        click(mc, "abc_mc_update_pwd");
        // The server's refusal arrives asynchronously, so the test waits for the toast.
        await(() -> "原密码错误".equals(toast()));
        type(mc, "abc_mc_old_pwd", "pw123");
        type(mc, "abc_mc_new_pwd", "");
        click(mc, "abc_mc_update_pwd");
        // An empty new password is refused without a request, so the toast is already there and no
        // wait is needed.
        assertEquals("新密码不能为空", toast());
        type(mc, "abc_mc_new_pwd", "pw456");
        click(mc, "abc_mc_update_pwd");
        await(() -> "密码修改成功".equals(toast()));
        // The change is checked on the server's record, not only through the toast.
        assertEquals("pw456", account.password);
    }

    @Test
    public void bindPhoneWithTheSentCodeCallsBackTheDemo() throws Exception {
        click(demo, "openBPBtn");
        ManagementCenterActivity mc = started(ManagementCenterActivity.class);
        assertTrue(shown(mc) instanceof BindPhoneView);
        type(mc, "abc_mc_bind_phone", "13800001111");
        click(mc, "abc_mc_get_code");
        // codes maps a phone number to the code the server issued. Its key appearing shows the
        // request reached the server.
        await(() -> AbcServer.codes.containsKey("13800001111"));
        // A wrong code first, to see the bind refused.
        type(mc, "abc_mc_bind_code", "000000x");
        click(mc, "abc_mc_bind");
        await(() -> "验证码错误".equals(toast()));
        type(mc, "abc_mc_bind_code", AbcServer.codes.get("13800001111"));
        click(mc, "abc_mc_bind");
        // A successful bind closes the center, toasts the number and stores it on the server
        // account.
        await(() -> mc.isFinishing());
        assertTrue(toast().contains("13800001111"));
        assertEquals("13800001111", account.phone);
    }

    @Test
    public void customerServiceOpensByTheKindOfConfigValue() throws Exception {
        // the login fetched the config: 客服 opens straight away
        await(() -> CommonConfig.getServiceUrl(demo).equals("QQ 10001"));
        // The config value is plain text, so the service screen shows it in a TextView.
        click(demo, "opensevercier");
        ServerCenterActivity sc = started(ServerCenterActivity.class);
        assertTrue(((TextView) shown(sc)).getText().toString().contains("QQ 10001"));

        // With an empty value, the config is fetched again and waited for; the click then starts
        // no activity.
        CenterActions.service = "";
        CommonConfig.init(demo);
        await(() -> CommonConfig.getServiceUrl(demo).isEmpty());
        click(demo, "opensevercier");
        // null means the click started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A value starting with http makes the service screen a BBSView that loads that URL.
        CenterActions.service = StandInServer.URL + "/center/service";
        CommonConfig.init(demo);
        await(() -> CommonConfig.getServiceUrl(demo).startsWith("http"));
        click(demo, "opensevercier");
        sc = started(ServerCenterActivity.class);
        assertEquals(CenterActions.service, shadowOf(((BBSView) shown(sc)).webView).getLastLoadedUrl());
    }

    @Test
    public void webRealNameBridgeSetupAuthenticationAndResult() throws Exception {
        ManagementCenterActivity mc = center(ViewId.NET_ACCOUNT_MANAGEMENT_VIEW_ID);
        // Builds the real-name page by hand on the user-center URL and puts it on screen in the
        // open center.
        BBSView view = new BBSView(mc, CenterActions.userCenterUrl, ViewId.REALNAME_VIEW_ID.getValue());
        mc.showView(view);
        final Object[] got = new Object[2];
        // The callback stores its ok flag and info in an array so the lambda can write them.
        // got[0] is nulled before each step so await only sees the new call.
        ManagementCenterActivity.realNameCallback = (ok, info) -> { got[0] = ok; got[1] = info; };

        // a page of another site, reached by a link, gets nothing from the bridge
        shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, "http://other.example/page");
        // After following a link to another site, realNameEnvironment evaluates no script.
        bridge(view).realNameEnvironment();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(view.webView).getLastEvaluatedJavascript());
        // Loading the center URL again puts the page back on its own site, so the bridge answers
        // again.
        view.webView.loadUrl(CenterActions.userCenterUrl);

        bridge(view).realNameEnvironment();
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(view.webView).getLastEvaluatedJavascript();
        // The setup script must carry the session's user id.
        assertTrue(script.startsWith("javascript:setup({") && script.contains("\"UserId\":\"mc100\""));

        // An empty first field is refused, and the callback gets false.
        bridge(view).realNameAuthentication("{\"a\":\"\",\"b\":\"110101199001011234\"}");
        await(() -> got[0] != null);
        assertEquals(false, got[0]);

        got[0] = null;
        bridge(view).realNameAuthentication("{\"a\":\"张三\",\"b\":\"110101199001011234\",\"c\":\"11\",\"d\":\"\"}");
        await(() -> got[0] != null);
        assertEquals(true, got[0]);
        // The age follows from the birth year 1990 in positions 7 to 10 of the id number, so it is
        // the current year minus 1990.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, ((RealNameInfo) got[1]).age);
        // the session and the anti-addiction state took the verification
        assertEquals(RealNameInfo.VERIFYRESULT_EFFECTIVE, LoginState.instance.loginResult.realNameInfo.verifyStatus);
        assertEquals(AddictionRealNameInfo.AGE_TYPE_ADULT, AddictionUtil.addictionRealNameInfo.getRealNameAgeType());

        // The server's answer for mc100 gives age 36. The callback must report that age, and the
        // center must close.
        String result = "{\"code\":0,\"data\":{\"userId\":\"mc100\",\"user\":{\"realNameInfo\":{\"age\":36}}}}";
        got[0] = null;
        bridge(view).realNameResult(result);
        await(() -> got[0] != null);
        assertEquals(true, got[0]);
        assertEquals(36, ((RealNameInfo) got[1]).age);
        assertTrue(mc.isFinishing());

        // a result the server does not confirm calls back too
        account.realName = null;
        // Reset so that await waits for this second call.
        got[0] = null;
        bridge(view).realNameResult(result);
        await(() -> got[0] != null);
        assertEquals(false, got[0]);
    }

    @Test
    public void bottomBarSwitchesViewsAndAccountViewsNeedALogin() throws Exception {
        ManagementCenterActivity mc = center(ViewId.NET_ACCOUNT_MANAGEMENT_VIEW_ID);
        // The bottom tabs switch between the web center and the account view.
        click(mc, "abc_mc_tab_center");
        await(() -> shown(mc) instanceof BBSView);
        click(mc, "abc_mc_tab_account");
        assertTrue(shown(mc) instanceof AccountView);

        // Dropping loginResult makes the session look logged out. The account tab then only
        // toasts, and the view already shown stays.
        LoginState.getInstance(mc).loginResult = null;
        click(mc, "abc_mc_tab_account");
        assertEquals("请先登录", toast());
        assertTrue(shown(mc) instanceof AccountView);
        click(demo, "openBPBtn");
        // Without a login, the bind-phone button still starts the center, but it finishes at once.
        assertTrue(started(ManagementCenterActivity.class).isFinishing());
    }
}
