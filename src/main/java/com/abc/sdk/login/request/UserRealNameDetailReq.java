/*
 * Request entity for the "UserRealNameDetail" action that sends a user id, a real name, an ID card
 * number and a phone number under keys "a" to "d"; parseJson reads nothing back.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRealNameDetailReq implements JsonEntity {
    private final String ACTION_NAME = "UserRealNameDetail";
    private final String keyA         = "a";
    private final String keyB         = "b";
    private final String keyC           = "c";
    private final String keyD         = "d";
    private String userId = "";
    private String realName = "";
    private String idCard = "";
    private String phone = "";

    /**
     * The parameters come in the order userId, realName, idCard, phone, which matches JSON keys a
     * to d, even though the assignments below run in a different order.
     */
    public UserRealNameDetailReq(String userId, String realName, String idCard, String phone) {
        this.userId = userId;
        this.idCard = idCard;
        this.phone = phone;
        this.realName = realName;
    }

    @Override
    public String getShortName() {
        return ACTION_NAME;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject infoJson = new JSONObject();

        // Here a JSONException is only printed and the object built so far is returned, so unlike
        // most sibling requests this method never returns null.
        try {
            infoJson.put(keyA, userId);
            infoJson.put(keyB, realName);
            infoJson.put(keyC, idCard);
            infoJson.put(keyD, phone);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoJson;
    }


    @Override
    public void parseJson(JSONObject json) {

    }
}
