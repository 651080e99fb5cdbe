/*
 * Request entity for the "UpdatePwd" action that carries the account, the old password, the new
 * password, the confirmation password and an integer kind under keys "a" through "e". buildJson
 * sends the new and confirmation values exactly as given, and parseJson reads nothing back.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdReq implements JsonEntity {
    private String account = "";
    private String oldPassword = "";
    private String newPassword = "";
    private String confirmPassword = "";
    /**
     * kind starts at 1, but the only constructor always sets it from its argument.
     */
    private int kind = 1;
    public static final String ACTION_NAME = "UpdatePwd";
    public final String keyA = "a";
    public final String keyB = "b";
    public final String keyC = "c";
    public final String keyD = "d";
    public final String keyE = "e";


    public UpdatePwdReq(String account, String oldPassword, String newPassword, String confirmPassword, int kind) {
        this.account = account;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.kind = kind;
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
            infoJson.put(keyA, account);
            infoJson.put(keyB, oldPassword);
            infoJson.put(keyC, newPassword);
            infoJson.put(keyD, confirmPassword);
            // kind is written as a number and the four strings as strings. A null string leaves
            // its key out, and on a JSONException the method returns null instead of a partial
            // object.
            infoJson.put(keyE, kind);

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
