/*
 * Relays each Application hook to the LYSDK singleton after the ABC channel's Application has
 * handled it, so the channel side is always set up first. LYSDK receives this Application along
 * with the base context, configuration or trim level where the hook has one. The launcher names
 * this class in @Config, so Robolectric creates it before any activity.
 */
package com.ly.example;

import android.content.Context;
import android.content.res.Configuration;

import com.abc.sdk.ABCSdkApplication;
import com.ly.sdk.LYSDK;

/**
 * The example game's Application (built on the ABC channel's Application): forwards its hooks to LYSDK.
 */
public class LyExampleApplication extends ABCSdkApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so LYSDK sees the attach hook first.
        LYSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LYSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LYSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LYSDK.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LYSDK.getInstance().onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LYSDK.getInstance().onTerminate();
    }
}
