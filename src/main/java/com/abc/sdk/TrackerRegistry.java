/*
 * Fans each app event out to a static list of trackers. init fills the list with the GDT, other
 * and Turbo trackers and initializes them in that order; each event method then calls every
 * tracker in turn.
 */
package com.abc.sdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class TrackerRegistry {

    /**
     * Empty until init runs, so events sent earlier reach no tracker.
     */
    private static List<Tracker> trackers = new ArrayList<>();

    public static void onAppStart() {
        for (Tracker tracker: trackers) {
            tracker.onAppStart();
        }
    }

    /**
     * Each call appends three new trackers without clearing the list, so a second call makes every
     * later event reach two instances of each tracker.
     */
    public static void init(Application application) {
        trackers.add(new GdtTracker());
        trackers.add(new OtherTracker());
        trackers.add(new TurboTracker());
        for (Tracker tracker: trackers) {
            tracker.init(application);
        }
    }

    public static void onRegister(String uid) {
        for (Tracker tracker: trackers) {
            tracker.onRegister(uid);
        }
    }

    public static void onPurchase(boolean paid, float price) {
        for (Tracker tracker: trackers) {
            tracker.onPurchase(paid, price);
        }
    }

    public static void onExit() {
        for (Tracker tracker: trackers) {
            tracker.onExit();
        }
    }
}
