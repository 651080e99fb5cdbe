package com.abc.sdk.pay.common.entity;

/**
 * Extra order data a pay channel may hand to the order matching; none is sent yet.
 */
public class PayExtraInfo {
}
