package com.ixneren.sdk.lib;

public final class IxnerenLibBuildInfo {
    public static final boolean debug=false;
    public static final String applicationId="com.ixneren.sdk.lib";
    public static final String buildType="release";
    public static final String flavor="";
    public static final int versionCode=8;
    public static final String versionName="ABC_SDK_CN_1.0.2";
    /**
     * @deprecated Use {@link #applicationId} instead.
     */
    @Deprecated
    public static final String applicationIdAlias=applicationId;
}
