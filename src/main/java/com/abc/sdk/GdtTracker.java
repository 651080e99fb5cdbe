/*
 * Reports app start, registration and paid purchases to the GDT action SDK. This happens only when
 * that SDK's class is on the classpath and init found a non-empty secret key in the manifest
 * metadata. Each event method rechecks class presence by reflection and checks the initialized
 * flag, so events sent before a successful init, or without one, are dropped.
 */
package com.abc.sdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.abc.sdk.common.util.Logger;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

public class GdtTracker implements Tracker {

    /**
     * Set only by a successful init and never cleared.
     */
    boolean initialized = false;
    private boolean isGdtAvailable() {
        boolean available = false;

        try {
            Class.forName("com.qq.gdt.action.GDTAction");
            available = true;
        } catch (ClassNotFoundException ex) {
        }

        return available;
    }

    @Override public void onAppStart() {
        Logger.debug("start gdtSDK");

        if (isGdtAvailable() && initialized) {
            GDTAction.logAction("START_APP");
        }
    }

    @Override public void init(Application application) {
        Logger.debug("init gdtSDK");
        if (isGdtAvailable()) {
            try {
                PackageManager pm = application.getPackageManager();
                String packageName = application.getPackageName();
                application.getPackageManager();
                // metaData is null when the manifest declares none; then there is nothing to init.
                Bundle metaData = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
                if (metaData == null) {
                    return;
                }
                // Bundle.getInt returns 0 for an absent key, so a missing action set ID still
                // leads to init with "0" as long as the secret key is present.
                Integer actionSetID = metaData.getInt("gdtActionSetID");
                String secretKey = metaData.getString("gdtAppSecretKey");

                if(!TextUtils.isEmpty(secretKey)) {
                    GDTAction.init(application, actionSetID.toString(), secretKey);

                    initialized = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void onRegister(String uid) {
        Logger.debug("register gdtSDK");
        if (isGdtAvailable() && initialized) {
            GDTAction.logAction("REGISTER");
        }
    }

    /**
     * Unpaid purchases are ignored. The float price is cast to int, which truncates: 6.99 is
     * reported as 6 and 0.5 as 0. The count of 1 and the currency CNY are fixed.
     */
    @Override public void onPurchase(boolean paid, float price) {
        Logger.debug("purchase  gdtSDK");

        if (isGdtAvailable() && initialized) {
            if (paid) {
                ActionUtils.onPurchase("", "", "", 1, "", "CNY", (int)price, true);
            }
        }
    }

    /**
     * Exit reports nothing to GDT.
     */
    @Override public void onExit() {

    }
}
