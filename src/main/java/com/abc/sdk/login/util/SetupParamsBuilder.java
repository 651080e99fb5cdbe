package com.abc.sdk.login.util;

import android.content.Context;

import org.json.JSONObject;

/** SKELETON */
public class SetupParamsBuilder {
    private Context context;

    private SetupParamsBuilder(Context context) { this.context = context; }

    public static SetupParamsBuilder getInstance(Context context) { return new SetupParamsBuilder(context); }

    public JSONObject build() { return new JSONObject(); }
}
