/*
 * Response entity that reads an error code, a success flag and a nested real-name detail from a
 * server reply. buildJson always returns null.
 */
package com.abc.sdk.login.response;

import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.login.core.LoginState;

import org.json.JSONObject;

public class UserRealNameDetailResp  implements JsonEntity {
    private final String actionName = "UserRealNameDetailResp";
    public int errorCode = 0;
    public boolean isSuccess = false;
    public UserRealNameQueryResp detail =new UserRealNameQueryResp();

    public UserRealNameQueryResp getDetail() {
        return detail;
    }

    @Override
    public String getShortName() {
        return actionName;
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject json)
    {
        if(json == null)
        {
            return;
        }

        // The payload sits under a key equal to getShortName(). For example,
        // {"UserRealNameDetailResp":{"a":0,"b":true,"c":{...}}} sets errorCode to 0 and isSuccess
        // to true, and fills detail.
        JSONObject resolveObj  = (JSONObject)json.opt(this.getShortName());
        // Parsing is skipped while LoginState.instance is null, which leaves the defaults 0, false
        // and an empty detail.
        if(resolveObj == null || LoginState.instance == null)
        {
            return;
        }
        try
        {

            errorCode = resolveObj.optInt("a",0);
            isSuccess = resolveObj.optBoolean("b",false);
            // If "c" is absent, detail.parseJson receives null and returns at once. If "c" is not
            // an object, the cast throws and the exception is swallowed, with errorCode and
            // isSuccess already set.
            JSONObject detailObj = (JSONObject)resolveObj.opt("c");
            detail.parseJson(detailObj);

        }catch (Exception e)
        {

        }
    }
}
