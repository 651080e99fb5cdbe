/*
 * Robolectric tests of AddictionController's time limits. setUp resets the controller's static
 * state and installs a fresh AddictionConfig and guest real-name info. Each test then either runs
 * a full demo login against the local server and counts reported online seconds, or opens the demo
 * activity through playing() and calls checkLimits directly with chosen durations. The calls list
 * and the latest RatingWarningDialog show the exit code, text and buttons each case gives.
 */
package com.abc.plugin.addiction;

import static com.abc.sdk.DemoLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.abc.plugin.addiction.entity.AddictionConfig;
import com.abc.plugin.addiction.entity.AddictionRealNameInfo;
import com.abc.plugin.addiction.entity.DurationInfo;
import com.abc.plugin.addiction.rating.RatingWarningDialog;
import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.ABCSdkDemo;
import com.abc.sdk.DemoLogin;
import com.abc.sdk.common.views.WarningDialog;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.core.LoginState;
import com.abc.stub.LoginActions;
import com.abc.stub.OnlineTimeServer;
import com.abc.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AddictionTest {

    static {
        try {
            // Runs once when the class loads; a failure becomes a RuntimeException, so the tests
            // fail at load instead of running without a server.
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private final List<String> calls = new ArrayList<String>();
    private AddictionConfig config;

    @Before
    public void setUp() {
        // Static state outlives a test, so clearing these gives each test a new controller, no
        // leftover dialog and an unshown tip.
        ReflectionHelpers.setStaticField(AddictionController.class, "instance", null);
        ReflectionHelpers.setStaticField(AddictionController.class, "dialog", null);
        ReflectionHelpers.setStaticField(AddictionController.class, "tipShown", false);
        LoginState.instance = null; // a new session sets the SDK's own callbacks
        config = new AddictionConfig();
        // Baseline every test starts from: switch on, guests alerted at 100 and limited at 200,
        // minors limited to 100 a day, juvenileLimitDatetime 5000. Tests change single fields as
        // needed.
        config.gameTimeLimitSwitch = 1;
        config.gameTimeReportInterval = 600;
        config.touristAlertGameTime = 100;
        config.touristLimitGameTime = 200;
        config.juvenileLimitGameTime = 100;
        config.juvenileLimitDatetime = 5000;
        config.textBeforeKickTouristForGameTime = "游客提醒";
        config.textWhenKickTouristForGameTime = "游客时长已满";
        config.textWhenKickJuvenileForGameTime = "今日时长已满";
        config.textWhenKickJuvenileForDateTime = "当前时段禁止游戏";
        AddictionUtil.addictionConfig = config;
        // Not real-named, age -1: the guest case, kept unless a test replaces it.
        AddictionUtil.addictionRealNameInfo = new AddictionRealNameInfo(false, -1);
    }

    private static long onlineSeconds(String resId) {
        // Read under the OnlineTimeServer class lock; a user with no report yet counts as 0
        // seconds.
        synchronized (OnlineTimeServer.class) {
            Long s = OnlineTimeServer.seconds.get(resId);
            return s == null ? 0 : s;
        }
    }

    private static RatingWarningDialog dialog() {
        // The cast throws unless the latest dialog is a RatingWarningDialog, so call this only
        // after a rating dialog is shown.
        return (RatingWarningDialog) ShadowDialog.getLatestDialog();
    }

    private static View view(String id) {
        // Resolves the view id by name through ResourceUtil in the dialog's own context.
        return dialog().findViewById(ResourceUtil.getViewId(dialog().getContext(), id));
    }

    @Test
    public void onlineTimeAddsUpUntilGuestLimitEndsSession() throws Exception {
        // A guest whose switch sets only the time-limit bit: no real-name warning; the login answer carries the limits.
        config.gameTimeReportInterval = 60; // the countdown the demo starts before the login goes on after it
        LoginActions.realNameSwitch.put("f", 4);
        LoginActions.limits.put("p", 60).put("l", 1000).put("n", 150).put("o", "游客时长已满");
        try {
            DemoLogin.demo("ad_guest", "pw");
        } finally {
            // Removed in finally so later tests see none of these keys, even if the login throws.
            LoginActions.realNameSwitch.remove("f");
            for (String key : new String[] {"p", "l", "n", "o"}) {
                LoginActions.limits.remove(key);
            }
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof WarningDialog);
        assertEquals(1, AddictionUtil.addictionConfig.gameTimeLimitSwitch);
        final String uid = LoginState.instance.loginResult.userId;
        final AddictionController controller = AddictionController.getInstance();
        // Three rounds of 60 seconds: the server total for this user must reach 60, then 120, then
        // 180.
        for (int i = 1; i <= 3; i++) {
            final long expected = 60 * i;
            // Advancing the looper only fires what is already scheduled, so each round first waits
            // for the controller's timer field to be set.
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return ReflectionHelpers.getField(controller, "timer") != null;
                }
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return onlineSeconds(uid) == expected;
                }
            });
        }
        // After the third report, waits for both a rating dialog and a server-recorded kick. The
        // asserts then check this user, type 1, a cleared login state and the guest text.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof RatingWarningDialog
                        && !OnlineTimeServer.kicks.isEmpty();
            }
        });
        assertEquals(uid, OnlineTimeServer.kicks.get(0).getString("userId"));
        assertEquals(1, OnlineTimeServer.kicks.get(0).getInt("type"));
        assertNull(LoginState.instance);
        assertEquals("游客时长已满", ((TextView) view("rating_warn_dialog_view_content")).getText().toString());
    }

    /** The game screen is up (timer started, far from its first report); the limits record their callbacks. */
    private AddictionController playing() {
        Robolectric.buildActivity(ABCSdkDemo.class).setup();
        // Each callback appends its name and reason, so exit(1) shows as exit1.
        AddictionUtil.addictionCallBackInterface = new AddictionUtil.CallBack() {
            public void exit(int reason) {
                calls.add("exit" + reason);
            }

            public void toreal() {
                calls.add("toreal");
            }
        };
        return AddictionController.getInstance();
    }

    @Test
    public void guestPastAlertSeesLoginDialogOnceAndConfirmOpensRealName() {
        AddictionController controller = playing();
        LoginState.instance = null;
        LoginState.getInstance(RuntimeEnvironment.getApplication()); // sets the SDK's own callback
        // 120 lies between touristAlertGameTime 100 and touristLimitGameTime 200; the dialog must
        // offer OK and a continue button.
        controller.checkLimits(new DurationInfo(0, 120, 0));
        RatingWarningDialog shown = dialog();
        assertEquals(View.VISIBLE, view("rating_warn_dialog_view_ok").getVisibility());
        assertEquals("继续游戏", ((TextView) view("rating_warn_dialog_view_cancel")).getText().toString());
        // OK must start LoginActivity in mode 2. getNextStartedActivity consumes that intent, so
        // the later null check sees only starts after this point.
        view("rating_warn_dialog_view_ok").performClick();
        Intent real = shadowOf(AddictionUtil.getInstatnce().getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), real.getComponent().getClassName());
        assertEquals(2, real.getIntExtra("abc_login_mode", 0));
        // A second check at 150 must reuse the same dialog and start nothing, so the alert shows
        // only once.
        controller.checkLimits(new DurationInfo(0, 150, 0));
        assertSame(shown, dialog());
        assertNull(shadowOf(AddictionUtil.getInstatnce().getActivity()).getNextStartedActivity());
    }

    @Test
    public void guestPastLimitIsLoggedOut() {
        config.resetTouristGameTime = 1;
        // With resetTouristGameTime set, the first value 200 equals touristLimitGameTime and the
        // second is 0; the result is exit1 and a dialog with only an exit button.
        playing().checkLimits(new DurationInfo(200, 0, 0));
        assertEquals("[exit1]", calls.toString());
        assertEquals("游客时长已满", ((TextView) view("rating_warn_dialog_view_content")).getText().toString());
        assertEquals(View.GONE, view("rating_warn_dialog_view_ok").getVisibility());
        assertEquals("退出游戏", ((TextView) view("rating_warn_dialog_view_cancel")).getText().toString());
        view("rating_warn_dialog_view_cancel").performClick();
        // ShadowProcess records the kill rather than ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void minorPastDailyLimitOrOutsideAllowedTimeIsLoggedOut() {
        AddictionUtil.addictionRealNameInfo = new AddictionRealNameInfo(true, 15);
        AddictionController controller = playing();
        // 0 turns the daily limit off, so 100 seconds played records nothing.
        config.juvenileLimitGameTime = 0; // no daily limit
        controller.checkLimits(new DurationInfo(100, 100, 0));
        assertTrue(calls.isEmpty());
        config.juvenileLimitGameTime = 100;
        controller.checkLimits(new DurationInfo(100, 100, 0));
        assertEquals("今日时长已满", ((TextView) view("rating_warn_dialog_view_content")).getText().toString());
        view("rating_warn_dialog_view_cancel").performClick();
        // Durations of 10 stay under the daily limit. These two calls differ only in the third
        // value, 4000 or 6000, around juvenileLimitDatetime 5000, and together must add exactly
        // exit4.
        controller.checkLimits(new DurationInfo(10, 10, 4000));
        controller.checkLimits(new DurationInfo(10, 10, 6000));
        assertEquals("[exit2, exit4]", calls.toString());
        assertEquals("当前时段禁止游戏", ((TextView) view("rating_warn_dialog_view_content")).getText().toString());
    }

    @Test
    public void adultOrSwitchOffPlaysOn() {
        AddictionUtil.addictionRealNameInfo = new AddictionRealNameInfo(true, 18);
        AddictionController controller = playing();
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // An adult of 18 with large durations and a late time, then a guest with
        // gameTimeLimitSwitch 0: neither gives a callback or a new dialog.
        controller.checkLimits(new DurationInfo(1000, 1000, 9000));
        AddictionUtil.addictionRealNameInfo = new AddictionRealNameInfo(false, -1);
        config.gameTimeLimitSwitch = 0;
        controller.checkLimits(new DurationInfo(1000, 1000, 9000));
        assertEquals("[]", calls.toString());
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
