package com.qq.gdt.action;

/**
 * Stand-in for the GDT ad-tracking SDK's purchase report: keeps it as an action.
 */
public class ActionUtils {

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean success) {
        GDTAction.actions.add("PURCHASE:" + value + currency);
    }
}
