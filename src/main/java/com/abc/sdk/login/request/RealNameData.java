package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user a web real-name result is for, read from the result's "data"; sent to ask the
 * server for that user's real-name status.
 */
public class RealNameData implements JsonEntity {
    public static final String ACTION_NAME = "RealNameData";

    /**
     * Sent as "a"; org.json drops the key when the value is null.
     */
    public String userId = null;

    @Override
    public String getShortName() {
        return ACTION_NAME;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("a", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoJson;
    }

    /**
     * Nothing is read back; the caller gets the answer as text from requestRealNameStatus.
     */
    @Override
    public void parseJson(JSONObject json) {
    }
}
