/*
 * Request entity for the "UserReg" action that sends registration data. It includes only the
 * string fields that are non-empty and always includes the age group; parseJson reads nothing
 * back.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegReq implements JsonEntity {
    private String username = "";
    private String password = "";
    private String phone = "";
    private String email = "";
    private int    ageGroup = 1;
    private final String keyA = "a";
    private final String keyB = "b";
    private final String keyC = "c";
    private final String keyD = "d";
    private final String keyE = "e";
    public final static String ACTION_NAME = "UserReg";

    public UserRegReq(String userName, String password, String phone, String email, int ageGroup) {
        this.username = userName;
        this.password = password;
        this.phone = phone;
        this.ageGroup = ageGroup;
        this.email = email;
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

            // Each string field goes in only when it is neither null nor "". For example, username
            // "" and password "" with a phone set, a null email and ageGroup 1 give an object with
            // only keys "c" and "e".
            if (username != null && !"".equals(username)) {
                infoJson.put(keyA, username);
            }

            if (password != null && !"".equals(password)) {
                infoJson.put(keyB, password);
            }

            if (phone != null && !"".equals(phone)) {
                infoJson.put(keyC, phone);
            }

            if (email != null && !"".equals(email)) {
                infoJson.put(keyD, email);
            }

            // ageGroup is a primitive and is written without a check, so key "e" is in every
            // non-null result.
            infoJson.put(keyE, ageGroup);

        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException throws away the partial object and makes the method return null.
            infoJson = null;
        }

        return infoJson;
    }


    @Override
    public void parseJson(JSONObject json) {


    }
}
