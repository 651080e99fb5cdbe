package com.abc.sdk.common.util;

import android.content.Context;

import java.util.HashMap;

/**
 * The device ids the reports carry. OAID and VAID come from the vendor's id service, which this
 * device lacks, so they stay empty; AAID is the install's own anonymous id.
 */
public class DeviceIdProvider {

    private static DeviceIdProvider instance = null;
    /**
     * The three keys are always present, so get never returns null for them.
     */
    private final HashMap<String, String> ids = new HashMap<String, String>();

    private DeviceIdProvider() {
        ids.put("MSA_OAID", "");
        ids.put("MSA_VAID", "");
        ids.put("MSA_AAID", "");
    }

    public static synchronized DeviceIdProvider getInstance() {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    /**
     * Runs at app start; a second call finds the ids set up and changes nothing.
     */
    public static synchronized void init(Context context) {
        HashMap<String, String> ids = getInstance().ids;
        // Fills AAID only while it is empty, which makes a second call change nothing.
        if ("".equals(ids.get("MSA_AAID"))) {
            ids.put("MSA_AAID", AppUtil.getUuid(context));
        }
    }

    /**
     * Returns the live map, not a copy; a caller's changes show up here.
     */
    public HashMap<String, String> getDeviceIds() {
        return ids;
    }
}
