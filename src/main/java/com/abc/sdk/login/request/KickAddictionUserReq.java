/*
 * Request entity that serializes a kick type integer as {"a": kickType}, so a kick type of 2
 * becomes {"a":2}; parseJson reads nothing back.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class KickAddictionUserReq implements JsonEntity {
    public static final String VALUE_KEY = "a";
    private int kickType;

    public KickAddictionUserReq(int kickType) {
        this.kickType = kickType;
    }

    @Override
    public String getShortName() {
        return "KickAddictionUserReq";
    }

    @Override
    public JSONObject buildJson() {
        JSONObject infoJson = null;

        try {
            infoJson = new JSONObject();
            infoJson.put(VALUE_KEY, kickType);

        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException this method returns null instead of a partial object, so callers
            // must be ready for null.
            infoJson = null;
        }

        return infoJson;
    }


    @Override
    public void parseJson(JSONObject json) {


    }
}
