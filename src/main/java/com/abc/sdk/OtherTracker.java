package com.abc.sdk;

import android.app.Application;

import com.abc.sdk.common.util.Logger;

/**
 * The tracker for builds that carry no ad library: it only logs the events.
 */
public class OtherTracker implements Tracker {

    /**
     * Every hook only logs. uid, paid and price are ignored.
     */
    @Override public void onAppStart() {
        Logger.debug("start otherSDK");
    }

    @Override public void init(Application application) {
        Logger.debug("init otherSDK");
    }

    @Override public void onRegister(String uid) {
        Logger.debug("register otherSDK");
    }

    @Override public void onPurchase(boolean paid, float price) {
        Logger.debug("purchase otherSDK");
    }

    @Override public void onExit() {
        Logger.debug("exit otherSDK");
    }
}
