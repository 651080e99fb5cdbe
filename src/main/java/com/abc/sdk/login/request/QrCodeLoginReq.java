/*
 * Request entity for the "QrCodeLogin" action that holds a QR code id, a status integer and a
 * ticket and serializes them under keys "a", "b" and "c". The fields are public, so they can be
 * changed after construction; buildJson reads them at call time.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeLoginReq implements JsonEntity {
    private final String keyA = "a";
    private final String keyB = "b";
    private final String keyC = "c";
    public final static String ACTION_NAME = "QrCodeLogin";
    /**
     * The initial value of 1 is always replaced by the constructor argument.
     */
    public int status = 1;
    public String qrCodeId;
    public String ticket;

    public QrCodeLoginReq(String qrCodeId, int status, String ticket) {
        this.qrCodeId = qrCodeId;
        this.status = status;
        this.ticket = ticket;
    }

    @Override
    public String getShortName() {
        return ACTION_NAME;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject infoJson = null;

        try {
            infoJson = new JSONObject();
            // A null qrCodeId or ticket leaves its key out, because org.json's put removes the key
            // for a null value; on a JSONException the whole result is null.
            infoJson.put(keyA, qrCodeId);
            infoJson.put(keyB, status);
            infoJson.put(keyC, ticket);

        } catch (JSONException e) {
            e.printStackTrace();
            infoJson = null;
        }

        return infoJson;
    }

    @Override
    public void parseJson(JSONObject json) {

    }
}
