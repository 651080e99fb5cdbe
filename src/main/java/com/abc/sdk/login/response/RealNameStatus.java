package com.abc.sdk.login.response;

/**
 * The "data" of a real-name status answer; authState 1 means verified.
 */
public class RealNameStatus {
    /**
     * Starts at 0, which counts as not verified.
     */
    public int authState = 0;
}
