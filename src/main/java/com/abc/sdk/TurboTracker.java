/*
 * Reports app activation, registration and payments to the Turbo monitoring SDK when its
 * TurboAgent class is present. init reads an app ID, app name and channel from the manifest
 * metadata, plus the OAID from DeviceIdProvider. It configures TurboAgent only when all three
 * metadata values are present and neither number is 0, and only then sets initialized to true.
 * Every event method checks class presence by reflection and that flag, so events are dropped if
 * init failed or never ran.
 */
package com.abc.sdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.abc.sdk.common.util.DebugConfig;
import com.abc.sdk.common.util.DeviceIdProvider;
import com.abc.sdk.common.util.Logger;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class TurboTracker implements Tracker{
    /**
     * True only after TurboAgent.init has run; never reset.
     */
    boolean initialized = false;
    /**
     * Rechecked by reflection on every call, and each check writes a debug log line.
     */
    private boolean isTurboAvailable() {
        boolean available = false;
        Logger.debug("isSupportTurboSDK");

        try {
            Class.forName("com.kwai.monitor.log.TurboAgent");
            available = true;
        } catch (ClassNotFoundException ex) {

        }

        return available;
    }

    @Override public void onAppStart() {
        if (isTurboAvailable() && initialized) {
            Logger.debug("Turbo start");
            TurboAgent.onAppActive();
        }
    }

    @Override public void init(Application application) {
        if (isTurboAvailable()) {
            Logger.debug("Turbo init");

            try {
                PackageManager pm = application.getPackageManager();
                String packageName = application.getPackageName();
                application.getPackageManager();
                Bundle turboParams = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
                if (turboParams == null) {
                    return;
                }

                // The "" + prefix turns absent int values into "0", which the "0" comparisons below
                // skip; a missing name stays null and fails the emptiness check.
                final String turboAppID = "" + turboParams.getInt("TurboSDKAppID");
                final String turboAppName = turboParams.getString("TurboSDKAppName");
                final String turboChannel = "" + turboParams.getInt("TurboSDKChannel");
                // Read once during init and null when the provider has no MSA_OAID entry; the
                // proxy below returns this same captured value on every call.
                final String oaid = DeviceIdProvider.getInstance().getDeviceIds().get("MSA_OAID");

                Logger.debug("TurboSDKAppID = " + turboAppID);
                Logger.debug("TurboSDKAppName = " + turboAppName);
                Logger.debug("TurboSDKChannel = " + turboChannel);
                Logger.debug("OAID = " + oaid);

                // For example, metadata with app ID 12345, channel 7 and a name passes. A missing
                // ID becomes "0" and a missing name stays null; either one skips init and leaves
                // initialized false.
                if (!TextUtils.isEmpty(turboAppID) && !TextUtils.isEmpty(turboChannel) && !"0".equals(turboAppID) && !"0".equals(turboChannel) && !TextUtils.isEmpty(turboAppName)) {
                    // Debug mode follows DebugConfig as it stands at init time.
                    TurboConfig.TurboConfigBuilder config = TurboConfig.TurboConfigBuilder.create(application)
                            .setAppId(turboAppID).setAppName(turboAppName).setAppChannel(turboChannel)
                            .setEnableDebug(DebugConfig.getInstance().isDebugEnabled())
                            .setOAIDProxy(new OAIDProxy() {
                                @Override
                                public String getOAID() {
                                    return oaid;
                                }

                            });
                    TurboAgent.init(config.build());
                    initialized = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Missing package info is only printed; init ends with initialized still false.
                e.printStackTrace();
            }
        }
    }

    /**
     * uid is not forwarded; TurboAgent.onRegister is called with no arguments.
     */
    @Override public void onRegister(String uid) {
        if (isTurboAvailable() && initialized) {
            Logger.debug("Turbo register");

            TurboAgent.onRegister();

            Logger.debug("Turbo register end");
        }
    }

    /**
     * The paid flag is not checked here, and the float price is passed through unchanged, e.g.
     * 6.99 is reported as 6.99.
     */
    @Override public void onPurchase(boolean paid, float price) {
        if (isTurboAvailable() && initialized) {
            Logger.debug("Turbo purchase");

            TurboAgent.onPay(price);

            Logger.debug("Turbo purchase end");
        }
    }

    /**
     * Both checks run, but the body is empty, so exit reports nothing to Turbo.
     */
    @Override public void onExit() {
        if (isTurboAvailable() && initialized) {
        }
    }
}
