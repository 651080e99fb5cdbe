package com.abc.sdk;

/**
 * The app's statistics as the game quits: tells every tracker the app is exiting.
 */
public class StatisticsManager {
    private static StatisticsManager instance = null;

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * Keeps no state of its own. It only forwards the exit to TrackerRegistry.
     */
    public void stop() {
        TrackerRegistry.onExit();
    }
}
