/*
 * Describes an order being paid for (order, user, product, currency, amount, status, description,
 * channel type and pay type) and turns it into a JSONObject for the JsonEntity contract. The
 * poller reads the user id, amount and status from it when it reports events and when it submits
 * the payment result.
 */
package com.abc.sdk.pay.common.entity;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo implements JsonEntity {
    public static final String KEY_ORDER_ID = "";
    public static final String KEY_USER_ID = "";
    public static final String KEY_PRODUCT_NAME = "";
    public static final String KEY_CURRENCY = "";
    public static final String KEY_AMOUNT = "";
    public static final String KEY_STATUS = "";
    public static final String KEY_DESCRIPTION = "";
    public static final String KEY_CHANNEL_TYPE = "";
    public static final String KEY_PAY_TYPE = "";

    private String orderId;
    private String userId;
    private String productName;
    private String currency;
    /**
     * The poller multiplies this amount by 100d before reporting it, so an amount of 6.0 is sent
     * as 600.0.
     */
    private double amount;
    /**
     * After the reporting events, the poller passes this status to SendSuccInfo.send.
     */
    private int status;
    private String description;
    /**
     * Channel type and pay type are ints and are written to the JSON as numbers, not strings.
     */
    private int channelType;
    private int payType;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getUserId() {
        return userId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(KEY_ORDER_ID, orderId);
            jsonObject.put(KEY_USER_ID, userId);
            jsonObject.put(KEY_PRODUCT_NAME, productName);
            jsonObject.put(KEY_CURRENCY, currency);
            // Under org.json, put with a double throws JSONException for NaN or infinite values,
            // which makes an invalid amount one of the ways this method can end up returning null.
            jsonObject.put(KEY_AMOUNT, amount);
            jsonObject.put(KEY_STATUS, status);
            jsonObject.put(KEY_DESCRIPTION, description);
            jsonObject.put(KEY_CHANNEL_TYPE, channelType);
            jsonObject.put(KEY_PAY_TYPE, payType);

        } catch (JSONException e) {
            e.printStackTrace();
            // On any JSONException the whole object is discarded, so the caller receives null and
            // never a partial set of fields.
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public String getShortName() {
        return "Pay";
    }

    @Override
    public void parseJson(JSONObject json) {

    }
}
