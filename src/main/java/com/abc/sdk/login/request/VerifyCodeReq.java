/*
 * Request entity for the "VerifyCode" action that sends a mobile number, a code and an integer
 * code type under keys "a", "b" and "c"; parseJson reads nothing back.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeReq  implements JsonEntity {
    private String mobile = "";
    private String code = "";
    private int codeType = 1;
    public static final String keyA = "a";
    public static final String keyB = "b";
    public static final String keyC = "c";
    public final static String ACTION_NAME = "VerifyCode";

    /**
     * The codeType default of 1 is always replaced here, so every instance carries the caller's
     * value.
     */
    public VerifyCodeReq(String mobile, String code,int codeType) {
        this.mobile = mobile;
        this.code = code;
        this.codeType = codeType;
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
            // A null mobile or code removes that key instead of writing a JSON null; on a
            // JSONException the method returns null.
            infoJson.put(keyA, mobile);
            infoJson.put(keyB, code);
            infoJson.put(keyC, codeType);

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
