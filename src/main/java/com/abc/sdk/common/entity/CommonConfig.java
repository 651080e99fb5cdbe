package com.abc.sdk.common.entity;

import android.content.Context;

import com.abc.sdk.login.core.LoginState;

import org.json.JSONObject;

/**
 * The SDK's version and the settings it gets from its server's config.
 */
public class CommonConfig {

    public static final String SDK_VERSION = "1.0.0";
    public static int sdkVersion = 100;
    /**
     * 0 for a normal run; read each time a request is built.
     */
    public static int runFlag = 0;

    private static final String CONFIG_ACTION = "Config";

    private static String serviceUrl = null;
    private static String userCenterUrl = null;

    /**
     * Fetches the config in the background.
     */
    public static void init(final Context context) {
        // A plain thread, because load must run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(context);
            }
        }).start();
    }

    /**
     * Fetches the config; call it off the main thread. The answer carries the user-center
     * address under "a" and the customer-service value under "b".
     */
    public static void load(Context context) {
        JSONObject answer = LoginState.getInstance(context).request(new JsonEntity() {
            @Override
            public String getShortName() {
                return CONFIG_ACTION;
            }

            @Override
            public JSONObject buildJson() {
                return new JSONObject();
            }

            @Override
            public void parseJson(JSONObject json) {
            }
        });
        // Only an answer with code 0 counts; a null answer, another code or no Config object keeps
        // the old values.
        JSONObject config = answer == null || answer.optInt("code", -1) != 0 ? null : answer.optJSONObject(CONFIG_ACTION);
        if (config != null) {
            // A missing key gives an empty string, not null.
            userCenterUrl = config.optString("a", "");
            serviceUrl = config.optString("b", "");
        }
    }

    /**
     * Empty until load succeeds, and again after reset; the context is not used.
     */
    public static String getServiceUrl(Context context) {
        return serviceUrl == null ? "" : serviceUrl;
    }

    public static String getUserCenterUrl(Context context) {
        return userCenterUrl == null ? "" : userCenterUrl;
    }

    public static void reset(Context context) {
        serviceUrl = null;
        userCenterUrl = null;
    }
}
