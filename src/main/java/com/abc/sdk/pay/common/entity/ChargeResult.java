/*
 * Holds the outcome of one charge (payment id, order id, status code, result code and description)
 * and turns it into a JSONObject through buildJson for the JsonEntity contract. Setters fill the
 * fields. The poller reads the order id and status code back when it reports and submits a
 * payment.
 */
package com.abc.sdk.pay.common.entity;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResult implements JsonEntity {
    public static final String KEY_PAYMENT_ID = "";
    public static final String KEY_ORDER_ID = "";
    public static final String KEY_STATUS_CODE = "";
    public static final String KEY_RESULT_CODE = "";
    public static final String KEY_DESC = "";

    /**
     * The payment id is an int, so buildJson writes it as a JSON number; the other four fields are
     * written as strings.
     */
    private int paymentId;
    private String orderId;
    private String statusCode;
    private String resultCode;
    private String desc;

    public String getOrderId() {
        return orderId;
    }


    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(KEY_PAYMENT_ID, paymentId);
            // With the well-known org.json behaviour, putting a null value removes the key, so
            // fields that were never set are absent from the object rather than written as null.
            jsonObject.put(KEY_ORDER_ID, orderId);
            jsonObject.put(KEY_STATUS_CODE, statusCode);
            jsonObject.put(KEY_RESULT_CODE, resultCode);
            jsonObject.put(KEY_DESC, desc);
        } catch (JSONException e) {
            e.printStackTrace();
            // Drops the partly filled object, so callers get either an object holding every field
            // or null, and must check for null.
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject json) {

    }

    @Override
    public String getShortName() {
        return "ChargeResult";
    }

    @Override
    public String toString() {
        // Builds a debug form from every field: for example, paymentId 7 and orderId A1 give a
        // string that begins (paymentId=7,orderId=A1, followed by the other three fields.
        return "(" +
                "paymentId=" + paymentId +
                ",orderId=" + orderId +
                ",statusCode=" + statusCode +
                ",resultCode=" + resultCode +
                ",desc=" + desc +
                ")";
    }
}
