/*
 * Initialises device ids in attachBaseContext and again with the application in onCreate. onCreate
 * reports an activation event, then starts the tracker registry.
 */
package com.abc.sdk;

import android.app.Application;
import android.content.Context;

import com.abc.sdk.common.util.DeviceIdProvider;
import com.abc.sdk.report.ReportLauncher;
import com.abc.sdk.report.event.EventData;

public class ABCSdkApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DeviceIdProvider.init(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ReportLauncher.report(this, new EventData(EventData.ACTIVATION));
        DeviceIdProvider.init(this);
        TrackerRegistry.init(this);
        TrackerRegistry.onAppStart();
    }
}
