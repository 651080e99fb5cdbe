package com.abc.sdk.common.base;

/**
 * Run-time state shared by the SDK's requests.
 */
public class SdkState {

    /**
     * Empty until set; nothing in this class fills it in.
     */
    public static String runVersion = "";
}
