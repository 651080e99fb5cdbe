/*
 * start puts five order fields into the intent under the KEYS names. onCreate reads them back in
 * the same order as arguments to the "abc_paycare_info" format string. The close button finishes
 * the screen.
 */
package com.abc.sdk.paycare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.abc.plugin.addiction.util.ResourceUtil;

/**
 * Pay care screen: shows the details of an order it is given, until the user closes it.
 */
public class PayCareActivity extends Activity {

    /**
     * The values array in start and the format arguments follow this order, so the string's
     * placeholders must follow it too.
     */
    private static final String[] KEYS = {"money_amount", "product_name", "currency_name", "user_id", "order_id"};

    public static void start(Activity activity, String moneyAmount, String productName, String currencyName,
                             String userId, int isTestEnv, String orderId) {
        Intent intent = new Intent(activity, PayCareActivity.class);
        // Paired with KEYS by index, so both arrays must list the same fields in the same order.
        String[] values = {moneyAmount, productName, currencyName, userId, orderId};
        for (int i = 0; i < KEYS.length; i++) {
            intent.putExtra(KEYS[i], values[i]);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "abc_paycare"));
        Object[] values = new Object[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            // A missing extra is passed to the format as null.
            values[i] = getIntent().getStringExtra(KEYS[i]);
        }
        TextView info = (TextView) findViewById(ResourceUtil.getViewId(this, "abc_paycare_info"));
        info.setText(getString(ResourceUtil.getStringId(this, "abc_paycare_info"), values));
        findViewById(ResourceUtil.getViewId(this, "abc_paycare_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
