package com.abc.sdk.pay.common.polling;

import android.content.Context;

import com.abc.sdk.common.util.Logger;

/**
 * Tells of the pay status an order ended with, before the order matching starts.
 */
public class SendSuccInfo {
    /**
     * Only logs the status. Nothing is sent.
     */
    public static void send(Context context, int status) {
        Logger.log("pay finished with status " + status);
    }
}
