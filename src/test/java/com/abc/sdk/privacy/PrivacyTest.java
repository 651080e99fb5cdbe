/*
 * Robolectric tests of the SDK's two-step consent flow: a privacy dialog, then a protocol dialog.
 * The answer helper takes the newest alert dialog, clicks agree or decline, and drains the main
 * looper so the next dialog or callback runs. The open helper builds a bare activity, installs a
 * user listener that records agreeProtocol and killApp into calls, and asks the SDK manager to
 * show the dialogs. Tests then check the recorded calls, the flags stored in PrivacyPrefs,
 * SdkGlobals.protocolAgreed, and the agreements that PrivacyActions received.
 */
package com.abc.sdk.privacy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.abc.sdk.ABCSdkDemo;
import com.abc.sdk.ABCSdkManager;
import com.abc.sdk.IUserCallback;
import com.abc.sdk.RealNameInfo;
import com.abc.sdk.base.privacy.PrivacyPrefs;
import com.abc.sdk.common.global.SdkGlobals;
import com.abc.stub.PrivacyActions;
import com.abc.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    static {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * JUnit makes a new instance for each test, so calls holds only the current test's callbacks.
     * Each entry ends in ';', so a sequence can be compared as one string, for example
     * "kill;kill;".
     */
    private final StringBuilder calls = new StringBuilder();

    private static AlertDialog answer(boolean agree) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Asserting that the dialog is showing keeps a test from clicking an old, dismissed
        // dialog.
        assertTrue(dialog.isShowing());
        dialog.getButton(agree ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs whatever the click posted to the main looper, such as showing the next
        // dialog, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** A plain activity whose user listener records agreeProtocol/killApp; opens the privacy dialogs. */
    private Activity open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener replaces any earlier one on the singleton manager. updateReal is left empty
        // because these tests only follow consent.
        ABCSdkManager.getInstance().setUserListener(new IUserCallback() {
            public void updateReal(RealNameInfo info) { }
            public void agreeProtocol() { calls.append("agree;"); }
            public void killApp() { calls.append("kill;"); }
        });
        ABCSdkManager.getInstance().openPrivacyDailog(activity);
        return activity;
    }

    @Test
    public void demoAsksPrivacyThenProtocolAndRemembers() throws Exception {
        // Building the demo activity raises the privacy dialog by itself. The two answers below
        // then accept privacy first and the protocol second.
        ABCSdkDemo demo = Robolectric.buildActivity(ABCSdkDemo.class).setup().get();
        AlertDialog privacy = answer(true);
        AlertDialog protocol = answer(true);
        assertNotSame(privacy, protocol);
        assertEquals("Demo: 完成了隐私", ShadowToast.getTextOfLatestToast());
        assertTrue(PrivacyPrefs.isPrivacyAgreed(demo) && PrivacyPrefs.isProtocolAgreed(demo));
        assertTrue(SdkGlobals.protocolAgreed);
        // The agreement reaches the server off the main thread, so this polls up to 100 times at
        // 50 ms, about five seconds. If nothing arrives, get(0) throws.
        for (int i = 0; i < 100 && PrivacyActions.agreements.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, PrivacyActions.agreements.get(0).getInt("a"));

        // Once both are agreed, the privacy button shows the existing protocol dialog again and
        // adds one toast, rather than starting the flow over.
        int toasts = ShadowToast.shownToastCount();
        demo.findViewById(com.abc.plugin.addiction.util.ResourceUtil.getViewId(demo, "privacy")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(protocol, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void decliningProtocolOrPrivacyKillsAppAndStoresNothing() {
        Activity activity = open();
        answer(true);
        // Agreeing to privacy and then declining the protocol calls killApp. The second round
        // declines privacy itself, which calls killApp without showing the protocol dialog, and
        // neither flag is stored.
        answer(false);
        open();
        AlertDialog privacy = answer(false);
        assertSame(privacy, ShadowAlertDialog.getLatestAlertDialog()); // no protocol dialog follows
        assertEquals("kill;kill;", calls.toString());
        assertFalse(PrivacyPrefs.isPrivacyAgreed(activity) || PrivacyPrefs.isProtocolAgreed(activity));
    }

    @Test
    public void noDialogRequiredStoresBothAndAgrees() {
        // Setting the ABC_PRIVACY_DIALOG meta-data to "false" makes open skip both dialogs, call
        // agreeProtocol and store both flags.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("ABC_PRIVACY_DIALOG", "false");
        Activity activity = open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("agree;", calls.toString());
        assertTrue(PrivacyPrefs.isPrivacyAgreed(activity) && PrivacyPrefs.isProtocolAgreed(activity));
    }
}
