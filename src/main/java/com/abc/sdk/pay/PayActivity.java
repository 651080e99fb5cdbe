package com.abc.sdk.pay;

import android.app.Activity;
import android.content.Context;

/** SKELETON */
public class PayActivity extends Activity {
    public static void start(Context context, String payId, String defaultProductName, String description, String amount,
                             String currency, int count, String extraInfo1, String extraInfo2, int type, int appKey,
                             ABCPayListener listener) { }
}
