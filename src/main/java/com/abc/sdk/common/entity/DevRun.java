/*
 * Serializes the current run version and the configured run flag into a two-key JSON object.
 * parseJson does nothing, so data only flows outward.
 */
package com.abc.sdk.common.entity;

import com.abc.sdk.common.base.SdkState;
import com.abc.sdk.common.utils.RunInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DevRun implements JsonEntity {
    
    private final String shortName = "DevRun";
    private String keyRunVersion = "a";
    private String keyRunFlag = "b";

    @Override
    public JSONObject buildJson() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            // Every build refreshes the shared SdkState.runVersion before writing it, so other
            // code reading SdkState sees the value from the latest call.
            SdkState.runVersion = RunInfoUtil.getRunVersion();
            data.put(keyRunVersion, SdkState.runVersion);
            data.put(keyRunFlag, CommonConfig.runFlag);
        } catch (JSONException e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    @Override
    public void parseJson(JSONObject data) {

    }

    @Override
    public String getShortName() {
        return shortName;
    }

}
