/*
 * start stores the listener and passes the product, count, description and type as extras.
 * onCreate turns them into payInfo and sends it as the order request. A click queries that order,
 * starts a PayStatusPoller and reports the purchase. Failures, back presses and query results all
 * end through finishPay, which runs once and then hands the listener its PayCallbackInfo.
 */
package com.abc.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.abc.plugin.addiction.util.ResourceUtil;
import com.abc.sdk.LoginResult;
import com.abc.sdk.TrackerRegistry;
import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.TaskRunner;
import com.abc.sdk.login.core.LoginState;
import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.common.entity.PayCallbackInfo;
import com.abc.sdk.pay.common.entity.PayInfo;
import com.abc.sdk.pay.common.polling.PayStatusPoller;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay screen: shows the product and amount, creates the order on the server, and once the user
 * has paid asks the server for the order's result, starts the order matching and ends the pay.
 * Both callers pass the product id in currency and the money (yuan) in count.
 */
public class PayActivity extends Activity implements View.OnClickListener {

    /**
     * Statuses passed to finishPay. STATUS_PAID and STATUS_UNPAID also arrive in the order query's
     * "status".
     */
    public static final int STATUS_PAID = 0;
    public static final int STATUS_UNPAID = 1;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_CANCEL = -2;

    private static final String EXTRA_PRODUCT_ID = "product_id";
    private static final String EXTRA_COUNT = "count";
    private static final String EXTRA_DESCRIPTION = "description";
    private static final String EXTRA_TYPE = "type";

    /** The listener of the pay in progress; an Intent cannot carry it. */
    private static ABCPayListener payListener;

    /**
     * Sent directly as the order request, with its answer read under getShortName. It is later
     * given the order id and status and handed to PayStatusPoller.
     */
    private PayInfo payInfo = new PayInfo();
    private TextView infoView;
    private Button payButton;
    private String orderId = null;
    /**
     * Set by the first finishPay. answerPart checks it to drop answers that arrive after a back
     * press or an earlier failure.
     */
    private boolean done = false;

    /**
     * The listener sits in a static field until finishPay clears it, so it serves one pay at a
     * time.
     */
    public static void start(Context context, String payId, String defaultProductName, String description, String amount,
                             String currency, int count, String extraInfo1, String extraInfo2, int type, int appKey,
                             ABCPayListener listener) {
        Logger.log("PayActivity.start product=" + currency + " count=" + count + " type=" + type);
        payListener = listener;
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, currency);
        intent.putExtra(EXTRA_COUNT, count);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "abc_pay"));
        infoView = (TextView) findViewById(ResourceUtil.getViewId(this, "abc_pay_info"));
        payButton = (Button) findViewById(ResourceUtil.getViewId(this, "abc_pay_confirm"));
        payButton.setOnClickListener(this);
        // Stays disabled until the order answer supplies an id to query.
        payButton.setEnabled(false);

        Intent intent = getIntent();
        LoginResult user = LoginState.getInstance(this).loginResult;
        // When nobody is logged in, a null user id is sent rather than stopping the pay.
        payInfo.setUserId(user == null ? null : user.userId);
        payInfo.setProductName(intent.getStringExtra(EXTRA_PRODUCT_ID));
        // The count extra becomes the amount, 0 when absent, and finishPay reports it.
        payInfo.setAmount(intent.getIntExtra(EXTRA_COUNT, 0));
        payInfo.setDescription(intent.getStringExtra(EXTRA_DESCRIPTION));
        payInfo.setPayType(intent.getIntExtra(EXTRA_TYPE, 0));
        infoView.setText(getString(ResourceUtil.getStringId(this, "abc_pay_info"),
                intent.getStringExtra(EXTRA_PRODUCT_ID), intent.getIntExtra(EXTRA_COUNT, 0)));

        new TaskRunner<JSONObject>() {
            @Override
            public Activity getOwnerActivity() {
                return PayActivity.this;
            }

            @Override
            protected JSONObject doInBackground() {
                return LoginState.getInstance(PayActivity.this).request(payInfo);
            }

            @Override
            protected void onPostExecute(JSONObject answer) {
                // answerPart ends the pay as failed on a missing or unsuccessful answer. It
                // returns null once the pay is done, for example after a back press while the
                // order was being created.
                JSONObject order = answerPart(answer, payInfo.getShortName());
                if (order == null) {
                    return;
                }
                // optString gives "" for a missing key, so the id can be empty even though the
                // answer succeeded.
                orderId = order.optString("orderId");
                payInfo.setOrderId(orderId);
                payInfo.setStatus(order.optInt("status"));
                infoView.append(getString(ResourceUtil.getStringId(PayActivity.this, "abc_pay_order"), orderId));
                payButton.setEnabled(true);
            }
        }.execute();
    }

    /** The user says the pay is made: ask the server for the order's result. */
    @Override
    public void onClick(View view) {
        // Disabled at once so that repeated taps send no second query; a failed query ends the
        // screen instead of enabling the button again.
        payButton.setEnabled(false);
        final ChargeResult chargeResult = new ChargeResult();
        chargeResult.setOrderId(orderId);
        new TaskRunner<JSONObject>() {
            @Override
            public Activity getOwnerActivity() {
                return PayActivity.this;
            }

            @Override
            protected JSONObject doInBackground() {
                return LoginState.getInstance(PayActivity.this).request(new OrderQuery(chargeResult.getOrderId()));
            }

            @Override
            protected void onPostExecute(JSONObject answer) {
                JSONObject result = answerPart(answer, OrderQuery.SHORT_NAME);
                if (result == null) {
                    return;
                }
                // A result without "status" counts as unpaid.
                int status = result.optInt("status", STATUS_UNPAID);
                chargeResult.setStatusCode(String.valueOf(status));
                // The answer's code and message are stored next to the order status, so the poller
                // receives both.
                chargeResult.setResultCode(String.valueOf(answer.optInt("code")));
                chargeResult.setDesc(answer.optString("msg"));
                payInfo.setStatus(status);
                // Started with the application context, which outlives this activity finishing two
                // lines below.
                new PayStatusPoller(getApplicationContext(), payInfo, chargeResult).start();
                // Only STATUS_PAID reports a completed purchase; any other status reports false.
                TrackerRegistry.onPurchase(status == STATUS_PAID, (float) payInfo.getAmount());
                finishPay(status, text(status == STATUS_PAID ? "abc_pay_paid" : "abc_pay_unpaid"));
            }
        }.execute();
    }

    /**
     * The successful answer's part under key; null once the pay has ended, and after ending it as
     * failed when the answer has no such part.
     */
    private JSONObject answerPart(JSONObject answer, String key) {
        if (done) {
            return null;
        }
        JSONObject part = answer == null ? null : answer.optJSONObject(key);
        // A success code with no part under key also fails, for example {"code":0} alone.
        if (part == null || answer.optInt("code", -1) != 0) {
            // With no answer there is no server message, so the local failed text is used.
            finishPay(STATUS_FAILED, answer == null ? text("abc_pay_failed") : answer.optString("msg"));
            return null;
        }
        return part;
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; the screen closes only through finishPay, which reports a
        // cancel.
        finishPay(STATUS_CANCEL, text("abc_pay_cancel"));
    }

    private void finishPay(int status, String desc) {
        if (done) {
            return;
        }
        // Set first, so that a later answer or a re-entering listener cannot finish the pay twice.
        done = true;
        PayCallbackInfo info = new PayCallbackInfo();
        info.statusCode = status;
        info.desc = desc;
        info.orderId = orderId;
        info.amount = payInfo.getAmount();
        // Taken and cleared before the call, so the listener runs at most once and is not kept
        // after this screen.
        ABCPayListener listener = payListener;
        payListener = null;
        finish();
        if (listener != null) {
            listener.onPayFinish(info);
        }
    }

    private String text(String name) {
        return getString(ResourceUtil.getStringId(this, name));
    }

    /** Asks the server for the result of one order. */
    private static class OrderQuery implements JsonEntity {
        /**
         * Key under which answerPart reads the query's answer.
         */
        static final String SHORT_NAME = "PayResult";
        private final String orderId;

        OrderQuery(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public String getShortName() {
            return SHORT_NAME;
        }

        @Override
        public JSONObject buildJson() {
            try {
                return new JSONObject().put("orderId", orderId);
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public void parseJson(JSONObject json) {
        }
    }
}
