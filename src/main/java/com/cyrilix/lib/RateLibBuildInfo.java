package com.cyrilix.lib;

public final class RateLibBuildInfo {
    public static final boolean debug=false;
    public static final String applicationId="com.cyrilix.lib";
    public static final String buildType="release";
    public static final String flavor="";
    public static final int versionCode=2;
    public static final String versionName="2.0";
    /**
     * @deprecated Use {@link #applicationId} instead.
     */
    @Deprecated
    public static final String applicationIdAlias=applicationId;
}
