package com.ixneren.sdk.lib;

public final class BuildConfig {
    public static final boolean DEBUG=false;
    public static final String LIBRARY_PACKAGE_NAME="com.ixneren.sdk.lib";
    public static final String BUILD_TYPE="release";
    public static final String FLAVOR="";
    public static final int VERSION_CODE=8;
    public static final String VERSION_NAME="ABC_SDK_CN_1.0.2";
    /**
     * @deprecated Use {@link #LIBRARY_PACKAGE_NAME} instead.
     */
    @Deprecated
    public static final String APPLICATION_ID=LIBRARY_PACKAGE_NAME;
}
