package com.ly.example;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowAlertDialog;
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
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the example screen and agrees to the LY protocol dialog. */
    public static ActivityController<LyExampleActivity> start() {
        ActivityController<LyExampleActivity> controller = Robolectric.buildActivity(LyExampleActivity.class).setup();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("LY protocol dialog: " + shadowOf(dialog).getMessage());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        return controller;
    }

    /** The channel login JSON the plug-in hands LYSDK.onLoginResult after an ABC login of this user. */
    public static String channelLogin(String userId, String userName) throws Exception {
        return new JSONObject().put("userid", userId).put("username", userName)
                .put("timestamp", System.currentTimeMillis()).put("sign", "s" + userId).toString();
    }

    /** Waits (idling the main looper) until the listener got an event starting with prefix; returns it. */
    public static String await(LyExampleActivity activity, String prefix) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            synchronized (activity.events) {
                for (String event : activity.events) {
                    if (event.startsWith(prefix)) {
                        return event;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + prefix + " in " + activity.events);
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the LY online-time countdown (on its own thread) run for the given time of the fake clock. */
    public static void runTimers(Duration duration) throws Exception {
        Thread.sleep(200);
        ShadowSystemClock.advanceBy(duration);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("countdownTime".equals(looper.getThread().getName()) && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    @Test
    public void launch() throws Exception {
        ActivityController<LyExampleActivity> controller = start();
        LyExampleActivity game = controller.get();
        await(game, "onResult(1");

        game.login();
        Object started = shadowOf(game).getNextStartedActivity();
        System.out.println("login screen: " + started);
        // What the plug-in hands on when the ABC login answers code 0 for this account.
        LYSDK.getInstance().onLoginResult(channelLogin("10001", "player1"));
        await(game, "onAuthResult");

        runTimers(Duration.ofMinutes(2));
        for (int i = 0; i < 100 && !OnlineTimeServer.seconds.containsKey("10001"); i++) {
            Thread.sleep(50);
        }
        System.out.println("online seconds at the stand-in: " + OnlineTimeServer.seconds.get("10001"));

        game.enterGame("r1", "勇者", 10);
        game.queryRealName();
        game.realNameRegister();
        game.queryAntiAddiction();
        game.pay("order-1", "p1", 600);
        controller.pause().resume();
        game.logout();
        game.exit();
        idle();
        System.out.println("reports at the stand-in: " + AbcServer.reports.size());
        controller.pause().stop().destroy();
    }
}
