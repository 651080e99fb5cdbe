/*
 * Robolectric tests that drive the demo's pay buttons and check the pay screen, the toast its
 * confirm step leaves, the reports AbcServer records and the purchase actions GDTAction records.
 * The static block starts StandInServer once, when the class loads, and each test logs in again
 * through DemoLogin. The pay helper fills the props and money fields, clicks a demo button, builds
 * the PayActivity that was started and waits until its confirm button is enabled. The confirm
 * helper clicks that button, waits for the screen to finish and then reads the toast. orderOf and
 * reported tie the order id shown on the pay screen to a report the server received.
 */
package com.abc.sdk.pay;

import static com.abc.sdk.DemoLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.ABCSdkDemo;
import com.abc.sdk.DemoLogin;
import com.abc.sdk.paycare.PayCareActivity;
import com.abc.stub.AbcServer;
import com.abc.stub.PayActions;
import com.abc.stub.StandInServer;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class PayTest {

    static {
        try {
            // Starting the server here puts it up before the runner creates any test instance. A
            // failure is rethrown as a RuntimeException, which fails class initialization, so no
            // test in the class runs.
            StandInServer.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private ABCSdkDemo demo;

    @Before
    public void login() throws Exception {
        // Runs before every test, so each one starts from a freshly built demo logged in as
        // "payer".
        demo = DemoLogin.demo("payer", "pw");
    }

    /**
     * Clicks the demo button with the given view id name and asserts that the activity it started
     * is cls. It then builds that activity from the same intent and runs setup, so the activity is
     * resumed when it is returned. getNextStartedActivity consumes the intent, so each click is
     * checked once.
     */
    private Activity open(Class<? extends Activity> cls, String button) {
        demo.findViewById(ResourceUtil.getViewId(demo, button)).performClick();
        Intent intent = shadowOf(demo).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Pays from the demo; returns the pay screen once its order is made. */
    private PayActivity pay(String button, String props, String money) throws Exception {
        ((EditText) demo.findViewById(ResourceUtil.getViewId(demo, "abc_demo_propsid"))).setText(props);
        ((EditText) demo.findViewById(ResourceUtil.getViewId(demo, "abc_demo_money"))).setText(money);
        final PayActivity pay = (PayActivity) open(PayActivity.class, button);
        // The pay screen counts as ready, with its order made, once its confirm button is enabled.
        await(() -> view(pay, "abc_pay_confirm").isEnabled());
        return pay;
    }

    private static TextView view(Activity a, String id) {
        return (TextView) a.findViewById(ResourceUtil.getViewId(a, id));
    }

    private static String orderOf(PayActivity pay) {
        String text = view(pay, "abc_pay_info").getText().toString();
        // The order id is the text after the last full-width colon. If the text has no such colon,
        // lastIndexOf returns -1 and the whole text is returned.
        return text.substring(text.lastIndexOf('：') + 1);
    }

    /** Says the pay is made; returns the demo's toast. */
    private static String confirm(final PayActivity pay) throws Exception {
        view(pay, "abc_pay_confirm").performClick();
        // The toast is read only after the pay activity is finishing, so what gets compared comes
        // after this confirm.
        await(() -> pay.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean reported(String orderId) throws Exception {
        // The scan holds the list's own monitor, so it cannot overlap another thread that
        // synchronizes on the same list while adding a report.
        synchronized (AbcServer.reports) {
            for (JSONObject r : AbcServer.reports) {
                // Only the first dataList entry of each report is checked. Reports whose entry has
                // no data object are skipped.
                JSONObject data = r.getJSONArray("dataList").getJSONObject(0).optJSONObject("data");
                if (data != null && orderId.equals(data.optString("orderId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void twoPaysFromTheDemoEndUnpaid() throws Exception {
        // With empty props and money fields, the screen shows the defaults "001" and 1 yuan.
        PayActivity pay = pay("paymentBtnOne", "", "");
        String text = view(pay, "abc_pay_info").getText().toString();
        assertTrue(text, text.contains("001") && text.contains("1 元"));
        String toast = confirm(pay);
        // The trailing comma in "statusCode=1," keeps a code such as 10 from matching.
        assertTrue(toast, toast.contains("statusCode=1,") && toast.contains("amount=1.0"));

        pay = pay("paymentBtnOneF", "007", "6");
        text = view(pay, "abc_pay_info").getText().toString();
        assertTrue(text, text.contains("007") && text.contains("6 元"));
        final String order = orderOf(pay);
        toast = confirm(pay);
        assertTrue(toast, toast.startsWith("ＤＥＭＯ") && toast.contains("statusCode=1,") && toast.contains("amount=6.0"));
        // The unpaid order is still reported under its id, but no PURCHASE:6 action is recorded
        // for it.
        await(() -> reported(order));
        assertFalse(GDTAction.actions.toString().contains("PURCHASE:6"));

        // an amount past the int range is refused on the demo screen
        ((EditText) demo.findViewById(ResourceUtil.getViewId(demo, "abc_demo_money"))).setText("9999999999");
        // 9999999999 is larger than Integer.MAX_VALUE (2147483647). The click therefore starts no
        // activity and shows an error toast instead.
        demo.findViewById(ResourceUtil.getViewId(demo, "paymentBtnOne")).performClick();
        assertNull(shadowOf(demo).getNextStartedActivity());
        assertEquals("Demo: 请输入正确的金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderMarkedPaidFinishesWithZeroAndAPurchase() throws Exception {
        PayActivity pay = pay("paymentBtnOne", "002", "30");
        String order = orderOf(pay);
        // The order is marked paid on the server before confirm, which turns the result into
        // statusCode 0 and records PURCHASE:30CNY.
        PayActions.markPaid(order);
        String toast = confirm(pay);
        assertTrue(toast, toast.contains("statusCode=0,") && toast.contains("orderId=" + order));
        assertTrue(GDTAction.actions.contains("PURCHASE:30CNY"));
    }

    @Test
    public void leavingThePayScreenCancels() throws Exception {
        PayActivity pay = pay("paymentBtnOne", "", "");
        // Pressing back on the pay screen finishes it and yields statusCode -2.
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("statusCode=-2,"));
    }

    @Test
    public void payCareShowsWhatTheDemoPassed() {
        Activity care = open(PayCareActivity.class, "paycare");
        String text = view(care, "abc_paycare_info").getText().toString();
        // These are the values the demo passes to the pay care screen. The test only checks that
        // each one appears in the info text.
        for (String value : new String[] {"role123", "14", "S12", "S12N", "97"}) {
            assertTrue(text, text.contains(value));
        }
        view(care, "abc_paycare_close").performClick();
        assertTrue(care.isFinishing());
    }
}
