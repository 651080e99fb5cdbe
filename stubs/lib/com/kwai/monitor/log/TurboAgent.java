package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kwai Turbo SDK: keeps its config and every event it is given.
 */
public class TurboAgent {

    public static final List<String> events = new ArrayList<String>();
    public static TurboConfig config = null;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
    }

    public static void onAppActive() {
        events.add("onAppActive");
    }

    public static void onRegister() {
        events.add("onRegister");
    }

    public static void onPay(float price) {
        events.add("onPay:" + price);
    }
}
