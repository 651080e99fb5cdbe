/*
 * Request entity for the "Activate" action that wraps one code string into a JSON object under key
 * "a"; parseJson does nothing.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateReq implements JsonEntity {
    private final String actionName = "Activate";
    private final String keyA = "a";
    private String code = null;

    public ActivateReq(String code) {
        this.code = code;
    }

    @Override
    public String getShortName() {
        return actionName;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject infoJson = new JSONObject();

        try {
            // org.json's put removes the key for a null value, so a null code gives {}; on a
            // JSONException the exception is only printed and the object is still returned.
            infoJson.put(keyA, code);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoJson;
    }


    @Override
    public void parseJson(JSONObject json) {

    }
}
