package com.abc.sdk;

/**
 * SKELETON: filled by the lifecycle work.
 */
public class StatisticsManager {
    private static StatisticsManager instance = null;

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    public void stop() {
    }
}
