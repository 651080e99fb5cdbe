/*
 * Request entity for the "UpdateAccount" action that sends an account name, an old value, a new
 * value and extra info under keys "a" to "d"; parseJson reads nothing back.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAccountReq implements JsonEntity {
    /**
     * The "" initial values are always replaced by the constructor arguments, and null arguments
     * are kept as null.
     */
    private String accountName = "";
    private String oldValue = "";
    private String newValue = "";
    private String extraInfo = "";
    public static final String ACTION_NAME = "UpdateAccount";
    public final String keyB = "b";
    public final String keyA = "a";
    public final String keyC = "c";
    public final String keyD = "d";

    public UpdateAccountReq(String accountName, String oldValue, String newValue, String extraInfo) {
        this.accountName = accountName;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.extraInfo = extraInfo;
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
            // The keys are written in order a to d, but a JSON object keeps no order. A null
            // argument leaves its key out entirely, and on a JSONException the method returns
            // null.
            infoJson.put(keyA, accountName);
            infoJson.put(keyB, oldValue);
            infoJson.put(keyC, newValue);
            infoJson.put(keyD, extraInfo);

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
