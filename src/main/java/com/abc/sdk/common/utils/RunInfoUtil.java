package com.abc.sdk.common.utils;

import android.os.Build;

import com.abc.sdk.common.entity.CommonConfig;

/**
 * What the SDK runs on: its own version and the Android release.
 */
public class RunInfoUtil {

    public static String getRunVersion() {
        // For example, 1.0.0 on API 30 gives 1.0.0_30.
        return CommonConfig.SDK_VERSION + "_" + Build.VERSION.SDK_INT;
    }
}
