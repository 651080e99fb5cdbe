package com.abc.sdk.pay.common.polling;

import android.content.Context;

/** SKELETON */
public class SendSuccInfo {
    public static void send(Context context, int status) { }
}
