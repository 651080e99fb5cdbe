package com.ly.example;

import android.content.Context;
import android.content.res.Configuration;

import com.ly.sdk.IApplicationListenerV2;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's own application logic, named in the manifest meta-data LY_Game_Application; LYSDK
 * creates it and hands it the application hooks.
 */
public class LyExampleGameListener implements IApplicationListenerV2 {

    /** What the hooks were, in order, across all instances. */
    public static final List<String> calls = new ArrayList<String>();

    /**
     * The list is static, so it holds calls from every instance that LYSDK creates. Unlike the
     * activity's events, it is not locked.
     */
    private void record(String call) {
        calls.add(call);
        System.out.println("LY game application: " + call);
    }

    @Override
    public void onProxyCreate() {
        record("onProxyCreate");
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        // The base context is only recorded, never kept.
        record("onProxyAttachBaseContext");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration config) {
        record("onProxyConfigurationChanged");
    }

    @Override
    public void onProxyTerminate() {
        record("onProxyTerminate");
    }

    @Override
    public void onProxyLowMemory() {
        record("onProxyLowMemory");
    }

    @Override
    public void onProxyTrimMemory(int level) {
        // The level is part of the entry, for example "onProxyTrimMemory(20)".
        record("onProxyTrimMemory(" + level + ")");
    }
}
