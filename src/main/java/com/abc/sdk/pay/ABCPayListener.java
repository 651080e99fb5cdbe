package com.abc.sdk.pay;

import com.abc.sdk.pay.common.entity.PayCallbackInfo;

/**
 * Called once the pay screen has finished.
 */
public interface ABCPayListener {

    /**
     * Called at most once per pay, after the pay screen has been finished.
     */
    public void onPayFinish(PayCallbackInfo info);
}
