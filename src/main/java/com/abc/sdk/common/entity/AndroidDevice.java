/*
 * Gathers one device's identifiers into a JSON body sent under the short name "AndroidDevice". The
 * constructor reads the Android ID from secure settings and the build brand, and takes OAID, VAID
 * and AAID from the caller. buildJson writes the five values under single-letter keys, and parsing
 * an answer does nothing.
 */
package com.abc.sdk.common.entity;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Android device ids sent with each request.
 */
public class AndroidDevice implements JsonEntity {

    private final String shortName = "AndroidDevice";
    private String androidId;
    private String oaid;
    private String vaid;
    private String aaid;
    private String brand;

    public AndroidDevice(Context context, String oaid, String vaid, String aaid) {
        this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
        this.brand = Build.BRAND;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject data = new JSONObject();
        try {
            // Keys "a" to "e" hold androidId, oaid, vaid, aaid and brand in that order. A null
            // value leaves its key out, because JSONObject.put removes the mapping when it is
            // given null.
            data.put("a", androidId);
            data.put("b", oaid);
            data.put("c", vaid);
            data.put("d", aaid);
            data.put("e", brand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void parseJson(JSONObject json) {
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    @Override
    public String toString() {
        return "AndroidDevice [androidId=" + androidId + ", oaid=" + oaid + ", vaid=" + vaid
                + ", aaid=" + aaid + ", brand=" + brand + "]";
    }
}
