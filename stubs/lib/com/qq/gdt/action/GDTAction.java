package com.qq.gdt.action;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT ad-tracking SDK: keeps the init values and every action it is given.
 */
public class GDTAction {

    public static final List<String> actions = new ArrayList<String>();
    public static String actionSetId = null;
    public static String secretKey = null;

    public static void init(Application application, String setId, String key) {
        actionSetId = setId;
        secretKey = key;
    }

    public static void logAction(String action) {
        actions.add(action);
    }
}
