package com.ly.example;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.pay.PayActivity;

import com.abc.stub.AbcServer;
import com.abc.stub.OnlineTimeServer;
import com.abc.stub.StandInServer;
import com.ly.sdk.LYSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the LY example game under Robolectric with the stand-in server up and prints what its
 * listener receives: init, login and auth, the online-time report, the account calls, a pay and
 * the lifecycle.
 * Run: mvn -B test -Dtest=LyExampleLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LyExampleApplication.class)
public class LyExampleLauncher {

    static {
        // A start failure is rethrown unchecked, which fails class initialisation, so the test
        // never runs.
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the example screen and agrees to the LY protocol dialog. */
    public static ActivityController<LyExampleActivity> start() {
        // setup() takes the activity through create, start and resume. The idle after it runs
        // posted work, such as showing the dialog.
        ActivityController<LyExampleActivity> controller = Robolectric.buildActivity(LyExampleActivity.class).setup();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // If no dialog is showing, the controller is returned as it is.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("LY protocol dialog: " + shadowOf(dialog).getMessage());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        return controller;
    }

    /** The channel login JSON the plug-in hands LYSDK.onLoginResult after an ABC login of this user. */
    public static String channelLogin(String userId, String userName) throws Exception {
        // The timestamp is the current wall-clock milliseconds, and the sign is "s" plus the user
        // id, so user "u1" gives "su1".
        return new JSONObject().put("userid", userId).put("username", userName)
                .put("timestamp", System.currentTimeMillis()).put("sign", "s" + userId).toString();
    }

    /**
     * Logs in (or switches to) this ABC account through the plug-in: fills in and sends the ABC
     * login screen.
     */
    public static void login(LyExampleActivity game, String user, String password, boolean switchAccount) throws Exception {
        if (switchAccount) {
            game.switchLogin();
        } else {
            game.login();
        }
        // This is the intent that login or switchLogin started. The test builds LoginActivity from
        // it because Robolectric only records the intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(ResourceUtil.getViewId(login, "abc_login_account"))).setText(user);
        ((EditText) login.findViewById(ResourceUtil.getViewId(login, "abc_login_password"))).setText(password);
        login.findViewById(ResourceUtil.getViewId(login, "abc_login_btn")).performClick();
        // Up to 200 rounds of 25 ms each (about 5 s plus idling) until the screen finishes. On
        // timeout the method carries on and prints "still open" instead of failing.
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            idle();
        }
        System.out.println("ABC login screen: " + user + (login.isFinishing() ? " logged in" : " still open"));
    }

    /**
     * Pays through the LY SDK, confirms the ABC pay screen once its order is made and returns what it showed.
     */
    public static String pay(LyExampleActivity game, String orderId, int price) throws Exception {
        game.pay(orderId, "p1", price);
        Intent intent = shadowOf(game).getNextStartedActivity();
        Activity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        View confirm = pay.findViewById(ResourceUtil.getViewId(pay, "abc_pay_confirm"));
        // Per the method comment, the confirm button becomes enabled once the order is made. The
        // loop waits up to 200 rounds of 25 ms; after that the info text is read either way.
        for (int i = 0; i < 200 && !confirm.isEnabled(); i++) {
            Thread.sleep(25);
            idle();
        }
        String info = ((TextView) pay.findViewById(ResourceUtil.getViewId(pay, "abc_pay_info"))).getText().toString();
        System.out.println("ABC pay screen: " + info);
        confirm.performClick();
        // Waits the same bound for the pay screen to finish; the info shown is returned whether or
        // not it did.
        for (int i = 0; i < 200 && !pay.isFinishing(); i++) {
            Thread.sleep(25);
            idle();
        }
        return info;
    }

    /** Waits (idling the main looper) until the listener got an event starting with prefix; returns it. */
    public static String await(LyExampleActivity activity, String prefix) throws Exception {
        // Up to 200 rounds of 50 ms (about 10 s). Events are scanned from the oldest, so the
        // earliest match wins, and an event that was already seen would match again.
        for (int i = 0; i < 200; i++) {
            idle();
            synchronized (activity.events) {
                for (String event : activity.events) {
                    if (event.startsWith(prefix)) {
                        return event;
                    }
                }
            }
            // The sleep is outside the lock, so listener threads can append in the meantime.
            Thread.sleep(50);
        }
        // The failure message lists every event received, to show what arrived instead.
        throw new AssertionError("no " + prefix + " in " + activity.events);
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the LY online-time countdown (on its own thread) run for the given time of the fake clock. */
    public static void runTimers(Duration duration) throws Exception {
        // The short real sleep gives the countdown thread time to post its work. The fake clock is
        // then moved, and only a live looper on the thread named "countdownTime" is idled, which
        // runs the messages now due there.
        Thread.sleep(200);
        ShadowSystemClock.advanceBy(duration);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("countdownTime".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    /**
     * The count covers every view the shadowed window manager holds: the activity's window plus
     * any dialog or floating view added to it.
     */
    private static int windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size();
    }

    @Test
    public void launch() throws Exception {
        ActivityController<LyExampleActivity> controller = start();
        LyExampleActivity game = controller.get();
        // startsWith means "onResult(1" also matches codes such as 10 or 12, for example
        // "onResult(12, x)".
        await(game, "onResult(1");
        android.app.Dialog latest = ShadowDialog.getLatestDialog();
        System.out.println("latest dialog after init: " + (latest == null ? null : latest.getClass().getName()
                + (latest.isShowing() ? " (showing)" : "")));

        login(game, "ly_player1", "pw-1", false);
        await(game, "onAuthResult");
        String userId = game.token.getSdkUserID();

        runTimers(Duration.ofMinutes(2));
        for (int i = 0; i < 100 && !OnlineTimeServer.seconds.containsKey(userId); i++) {
            Thread.sleep(50);
        }
        System.out.println("online seconds at the stand-in: " + OnlineTimeServer.seconds.get(userId));

        // These calls do not wait for their answers; any callbacks simply land in events.
        game.enterGame("r1", "勇者", 10);
        game.queryRealName();
        game.realNameRegister();
        game.queryAntiAddiction();
        pay(game, "order-1", 600);
        idle();
        controller.pause();
        System.out.println("windows after pause: " + windows());
        controller.resume();
        System.out.println("windows after resume (floating controller, CHANNLE_FLOATDIALOG_SETTING 0): " + windows());
        // Clearing matters: otherwise the next await for "onAuthResult" would match the first
        // login's event at once.
        game.events.clear();
        login(game, "ly_player2", "pw-2", true);
        await(game, "onAuthResult");
        game.logout();
        game.exit();
        idle();
        System.out.println("reports at the stand-in: " + AbcServer.reports.size());
        // Finishing the lifecycle forwards onStop and onDestroy to LYSDK through the activity.
        controller.pause().stop().destroy();
    }
}
