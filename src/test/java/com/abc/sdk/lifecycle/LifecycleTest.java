/*
 * Robolectric tests of the floating controller window, of the online-time timer across lifecycle
 * calls and a game quit, and of the role and valid-user reports. counting reads
 * AddictionController's private timer by reflection, polling because the timer is made on another
 * thread. floatingView finds the controller among the shadow window manager's views by its overlay
 * window type, and touch sends synthetic motion events to it. Report checks reuse
 * AppStartTest.awaitReport. clearReports empties AbcServer.reports under the list's lock, so a
 * test sees only what it sent afterwards.
 */
package com.abc.sdk.lifecycle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.ABCSdkDemo;
import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.AppStartTest;
import com.abc.sdk.DemoLogin;
import com.abc.plugin.addiction.AddictionController;
import com.abc.plugin.addiction.AddictionUtil;
import com.abc.sdk.common.global.SdkGlobals;
import com.abc.sdk.common.utils.PrefsUtil;
import com.abc.sdk.login.ManagementCenterActivity;
import com.abc.sdk.login.core.LoginState;
import com.abc.stub.AbcServer;
import com.abc.stub.StandInServer;
import com.bytedance.applog.AppLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    static {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Whether the online-time task runs (its timer is made on its own thread). */
    private static boolean counting() throws Exception {
        // Up to 100 tries, 20 ms apart (about 2 seconds). An assertion that counting has stopped
        // therefore waits the whole 2 seconds.
        for (int i = 0; i < 100 && ReflectionHelpers.getField(AddictionController.getInstance(), "timer") == null; i++) {
            Thread.sleep(20);
        }
        return ReflectionHelpers.getField(AddictionController.getInstance(), "timer") != null;
    }

    /** The controller's window parameters, or null when it is not in the window manager. */
    private WindowManager.LayoutParams floating() {
        View v = floatingView();
        // Returns null when no overlay is in the window manager, which is how a hidden controller
        // is detected.
        return v == null ? null : (WindowManager.LayoutParams) v.getLayoutParams();
    }

    private View floatingView() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            // Picks the first view whose window type is TYPE_APPLICATION_OVERLAY.
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return v;
            }
        }
        return null;
    }

    private static void click(ABCSdkDemo demo, String id) {
        demo.findViewById(ResourceUtil.getViewId(demo, id)).performClick();
    }

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are 0. Coordinates are relative to the view.
        floatingView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void floatingControllerShowsDragsHidesAndOpensCenter() throws Exception {
        ABCSdkDemo demo = DemoLogin.demo("lc_tester", "pw");
        // After login the controller sits at y 300. openfloat then places it at x 100.
        assertEquals(300, floating().y);
        click(demo, "openfloat");
        assertEquals(100, floating().x);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 60, 110);
        touch(MotionEvent.ACTION_UP, 60, 110);
        // The drag moves the window by the pointer's travel, (60 − 10, 110 − 10) = (50, 100). So x
        // goes 100 → 150 and y goes 300 → 200, and a release after moving opens nothing.
        assertEquals(150, floating().x);
        assertEquals(200, floating().y);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Down and up at the same point counts as a tap, which starts the management center.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertEquals(ManagementCenterActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(demo, "closefloat");
        assertNull(floating());
    }

    @Test
    public void controllerStaysPutWhenNotDraggable() {
        // The final false turns dragging off, so the move below leaves the window at (0, 300).
        ABCSdkManager.getInstance().showDragonController(app, 0, 300, false);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 60, 110);
        assertEquals(0, floating().x);
        assertEquals(300, floating().y);
    }

    @Test
    public void resumeCountsOnlineTimePauseAndStopEndItAndGameQuitEndsSession() throws Exception {
        ABCSdkDemo demo = DemoLogin.demo("lc_tester", "pw");
        assertTrue(counting());
        // The switch is set to 2 so that the later 0 shows the game quit reset it.
        PrefsUtil.putInt(app, "ABCRealNameSwitch", "a", 2);
        // Pause hides the controller and stops the timer, and resume starts it again. Stop also
        // stops it.
        ABCSdkManager.getInstance().onPause(demo);
        assertNull(floating());
        assertFalse(counting());
        ABCSdkManager.getInstance().onResume(demo);
        assertTrue(counting());
        ABCSdkManager.getInstance().onStop(demo);
        assertFalse(counting());
        ABCSdkManager.getInstance().onResume(demo);
        assertTrue(counting());
        // Shown again so the game quit can be seen removing it.
        ABCSdkManager.getInstance().showDragonController(demo, 0, 300);
        // Ending the online game clears the session, the anti-addiction uid, the overlay, the
        // in-game flag, the AppLog id and the switch value.
        click(demo, "netgameout");
        assertFalse(counting());
        assertNull(LoginState.instance);
        assertEquals("", AddictionUtil.uid);
        assertNull(floating());
        assertFalse(SdkGlobals.inGame);
        assertEquals("", AppLog.getUserUniqueID());
        assertEquals(0, PrefsUtil.getInt(app, "ABCRealNameSwitch", "a"));
    }

    private static JSONObject data(String action) throws Exception {
        return AppStartTest.awaitReport(action).getJSONArray("dataList").getJSONObject(0).getJSONObject("data");
    }

    private static void clearReports() {
        synchronized (AbcServer.reports) {
            AbcServer.reports.clear();
        }
    }

    @Test
    public void roleButtonsAndValidUserReachReportServer() throws Exception {
        clearReports();
        ABCSdkDemo demo = DemoLogin.demo("lc_roles", "pw");
        // Waits for all three login reports before clearing, so none of them lands in the list
        // after the clear.
        for (String a : new String[] {"EV-Register", "EV-Login", "EV-RoleLogin"}) {
            AppStartTest.awaitReport(a);
        }
        clearReports();
        String user = LoginState.instance.loginResult.userId;
        // loginCount is private, so it is read by reflection; get(null) works because the field is
        // static. Its value must show up as the role level.
        java.lang.reflect.Field count = ABCSdkDemo.class.getDeclaredField("loginCount");
        count.setAccessible(true);
        String[][] buttons = {{"role_login", "EV-RoleLogin"}, {"role_logout", "EV-RoleLogout"},
                {"role_selectServer", "EV-ClickGMSV01"}};
        for (String[] b : buttons) {
            click(demo, b[0]);
            JSONObject d = data(b[1]);
            assertEquals(user, d.getString("userId"));
            // Joins the six fields with '|' into one assertion. The empty ext leaves a trailing
            // '|'.
            assertEquals("s123|serverId|r123|熊猫|" + count.get(null) + "|", d.getString("serverId") + "|"
                    + d.getString("serverName") + "|" + d.getString("roleId") + "|" + d.getString("roleName")
                    + "|" + d.getString("roleLevel") + "|" + d.getString("ext"));
        }
        // The valid-user report must carry the logged-in user's id.
        ABCSdkManager.getInstance().recordValidUser(demo);
        assertEquals(user, data("EV-ValidUser").getString("userId"));
        // Counts the reports other than activation ones: three buttons and one valid-user call
        // make 4, so nothing else was sent after the clear.
        int sent = 0;
        for (JSONObject r : AbcServer.reports) {
            sent += r.toString().contains("EV-Activation") ? 0 : 1;
        }
        assertEquals(4, sent);
    }

    @Test
    public void withoutLoginReportsCarryTheDefaultUserId() throws Exception {
        clearReports();
        LoginState.instance = null;
        TimeZone zone = TimeZone.getDefault();
        // Milliseconds in a day.
        long day = 24 * 3600 * 1000L;
        // a zone where it is now half past midnight
        TimeZone.setDefault(new SimpleTimeZone((int) ((day / 48 - System.currentTimeMillis() % day + day) % day), "midnight"));
        // finally restores the real zone even when an assertion fails.
        try {
            ABCSdkManager.getInstance().recordValidUser(app);
            ABCSdkManager.getInstance().recordUserRole(app, "EV-RoleLogout", "s1", "n", "r", "rn", "1", "");
            // Without a session, the valid-user report sends userId "0", while the role report
            // leaves userId out entirely.
            assertEquals("0", data("EV-ValidUser").getString("userId"));
            assertFalse(data("EV-RoleLogout").has("userId"));
        } finally {
            TimeZone.setDefault(zone);
        }
        String time = AppStartTest.awaitReport("EV-ValidUser").getJSONArray("dataList").getJSONObject(0)
                .getJSONObject("publicParam").getString("operateTime");
        // operateTime is formatted in the zone in effect when the report was made, so its hour is
        // 00.
        assertTrue(time, time.contains(" 00:"));
    }
}
