package com.abc.sdk.common.util;

/**
 * Whether the SDK runs in debug mode; off unless set.
 */
public class DebugConfig {

    private static DebugConfig instance = null;
    /**
     * Nothing in this class sets it, so isDebugEnabled reads false.
     */
    private boolean debugEnabled = false;

    public static synchronized DebugConfig getInstance() {
        if (instance == null) {
            instance = new DebugConfig();
        }
        return instance;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }
}
