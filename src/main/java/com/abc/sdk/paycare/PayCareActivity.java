package com.abc.sdk.paycare;

import android.app.Activity;

/** SKELETON */
public class PayCareActivity extends Activity {
    public static void start(Activity activity, String moneyAmount, String productName, String currencyName,
                             String userId, int isTestEnv, String orderId) { }
}
