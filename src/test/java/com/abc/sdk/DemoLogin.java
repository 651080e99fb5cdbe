package com.abc.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.common.views.WarningDialog;
import com.abc.sdk.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Logs in from the demo as the program does: its login button, the login screen, account and password. */
public class DemoLogin {

    /** Starts the demo, logs in (the demo pauses under the login screen and resumes after it) and returns the demo. */
    public static ABCSdkDemo demo(String account, String password) throws Exception {
        ActivityController<ABCSdkDemo> demo = Robolectric.buildActivity(ABCSdkDemo.class).setup();
        demo.get().findViewById(ResourceUtil.getViewId(demo.get(), "Button01")).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(demo.get()).getNextStartedActivity()).setup().get();
        // The pause comes after the login screen is set up, matching the order on a device. The
        // resume at the end then closes the pair.
        demo.pause();
        ((TextView) login.findViewById(ResourceUtil.getViewId(login, "abc_login_account"))).setText(account);
        ((TextView) login.findViewById(ResourceUtil.getViewId(login, "abc_login_password"))).setText(password);
        // The login answer comes back on another thread, so the click alone does not finish the
        // screen.
        login.findViewById(ResourceUtil.getViewId(login, "abc_login_btn")).performClick();
        // Done when the screen closes, or when it asks a guest to verify (WarningDialog).
        for (int i = 0; i < 200 && !login.isFinishing() && !(ShadowDialog.getLatestDialog() instanceof WarningDialog); i++) {
            Thread.sleep(25);
            // The main looper only runs posted work when idled, so without this call the result of
            // the request thread never reaches the screen. The loop gives up after 200 × 25 ms,
            // about 5 s.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return demo.resume().get();
    }

    /** Waits, idling the main looper, until done holds; fails when it never does. */
    public static void await(Callable<Boolean> done) throws Exception {
        // This waits up to 200 × 25 ms, about 5 s, idling the main looper so that posted callbacks
        // run.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // done is evaluated once more, so a timeout fails here instead of returning as if it had
        // succeeded.
        assertTrue(done.call());
    }
}
