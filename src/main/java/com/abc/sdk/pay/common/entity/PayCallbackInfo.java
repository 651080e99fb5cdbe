/*
 * Carries a finished payment to the listener; until filled it holds status -1, null texts and a
 * zero amount.
 */
package com.abc.sdk.pay.common.entity;

/**
 * What a payment ended with; statusCode 0 means paid.
 */
public class PayCallbackInfo {

    public int statusCode = -1;
    public String desc = null;
    public String orderId = null;
    public double amount = 0;

    @Override
    public String toString() {
        return "PayCallbackInfo(statusCode=" + statusCode + ",desc=" + desc
                + ",orderId=" + orderId + ",amount=" + amount + ")";
    }
}
