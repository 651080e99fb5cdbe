/*
 * Builds the JSON object a web page receives from the app's project and channel ids, the device
 * id, the SDK version and, when someone is logged in, that user's id, name and sign. getInstance
 * returns a fresh builder each time, and build reads the login state on every call, so a login or
 * logout between calls shows in the next result.
 */
package com.abc.sdk.login.util;

import android.content.Context;

import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.CommonConfig;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.AppUtil;
import com.abc.sdk.login.core.LoginState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data a web page gets through javascript:setup(...): the app, the device and the
 * logged-in user.
 */
public class SetupParamsBuilder {
    private Context context;

    private SetupParamsBuilder(Context context) { this.context = context; }

    public static SetupParamsBuilder getInstance(Context context) { return new SetupParamsBuilder(context); }

    public JSONObject build() {
        JSONObject object = new JSONObject();
        // If a put fails, the partly filled object is still returned.
        try {
            object.put("ProjectId", AppUtil.getProjectId(context));
            object.put("ChannelId", AppUtil.getChannelId(context));
            object.put("DeviceId", DeviceUtil.getDeviceId(context));
            object.put("SdkVersion", CommonConfig.SDK_VERSION);
            LoginResult user = LoginState.getInstance(context).loginResult;
            if (user != null) {
                object.put("UserId", user.userId);
                object.put("UserName", user.userName);
                object.put("Sign", user.sign);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
