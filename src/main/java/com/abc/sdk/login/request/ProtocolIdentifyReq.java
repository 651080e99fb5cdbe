/*
 * Request entity that reports whether the user accepted a protocol, encoding the boolean as an
 * integer under key "a"; parseJson reads nothing back.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolIdentifyReq implements JsonEntity {
    private String key = "a";
    private int agreed = 0;

    /**
     * true maps to 1 and false maps to 0, so buildJson returns {"a":1} or {"a":0}.
     */
    public ProtocolIdentifyReq(boolean isAgree) {
        if (isAgree) {
            this.agreed = 1;
        } else {
            this.agreed = 0;
        }
    }

    @Override
    public String getShortName() {
        return "ProtocolIdentifyReq";
    }

    @Override
    public JSONObject buildJson() {
        JSONObject infoJson = null;

        try {
            infoJson = new JSONObject();
            infoJson.put(key, agreed);

        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the method returns null rather than an object.
            infoJson = null;
        }

        return infoJson;
    }


    @Override
    public void parseJson(JSONObject json) {


    }
}
