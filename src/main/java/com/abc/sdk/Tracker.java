package com.abc.sdk;

import android.app.Application;

/**
 * An ad or analytics tracker that TrackerRegistry tells of app events.
 */
public interface Tracker {

    /**
     * An implementation must handle all five hooks, even if it only logs them, as OtherTracker
     * does.
     */
    void onAppStart();

    void init(Application application);

    void onRegister(String uid);

    void onPurchase(boolean paid, float price);

    void onExit();
}
