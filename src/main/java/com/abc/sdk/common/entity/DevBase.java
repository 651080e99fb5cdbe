/*
 * Gathers a snapshot of device, SIM, app, network and locale details once, in the constructor, and
 * serializes it through buildJson as a flat JSON object with one-letter keys. Phone-state fields
 * are read only when READ_PHONE_STATE is granted; without it they are filled with empty strings,
 * and most missing values are normalized to "" so the JSON carries strings rather than nulls. Only
 * refreshImsi updates a field after construction, so network type, MAC and the rest stay as first
 * captured. DevEnvFlags supplies the devEnv mask, and AndroidDevice contributes a nested object.
 * parseJson is empty, so the class only serializes.
 */
package com.abc.sdk.common.entity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Locale;

import com.abc.sdk.common.util.AgreementUtil;
import com.abc.sdk.common.util.AppUtil;
import com.abc.sdk.common.util.DeviceIdProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class DevBase implements JsonEntity {

    private final String shortName = "DevBase";
    private String imsi;
    private String imei;
    // 游戏版本名
    private String gameVerName;
    // 游戏版本号
    private int gameVerCode;
    // 当前网络信息
    private String networkInfo;
    private String projectId;
    // 游戏包名
    private String packageName;
    // 游戏名
    private String gameName;
    // sdk版本号
    private int sdkVersion;
    // 设备参数，由mac+imei计算
    private String deviceParams;
    // 当前有效imsi
    private String currentImsi;
    // iccId
    private String iccId;
    // mac
    private String macAddress;
    // 手机型号
    private String phoneModel;
    // 操作系统
    private String osVersion;
    // 语言编码信息
    private String locale;
    // 设备环境参数
    private int devEnv;
    // 是否拥有蜂窝电话功能
    private int hasPhoneRadio;
    // 设备环境标识
    public static class DevEnvFlags {
        /**
         * Each UNUSED constant is 0 and adds nothing to the OR, while the others are single bits.
         * These fields are static but not final, so code that reassigns one changes what every
         * later DevBase reports.
         */
        public static int ENV_FLAG_UNUSED_1 = 0; //0b00000000000000000000000000000000
        public static int ENV_FLAG_BIT_0 = 0x00000001;
        public static int ENV_FLAG_BIT_1 = 0x00000002;
        public static int ENV_FLAG_BIT_2 = 0x00000004;
        public static int ENV_FLAG_BIT_3 = 0x00000008;
        public static int ENV_FLAG_BIT_4 = 0x00000010;
        public static int ENV_FLAG_BIT_5 = 0x00000020;

        public static int ENV_FLAG_UNUSED_2 = 0;
        public static int ENV_FLAG_BIT_7 = 0x00000080;
        public static int ENV_FLAG_BIT_8 = 0x00000100;
        public static int ENV_FLAG_BIT_9 = 0x00000200;

        public static int ENV_FLAG_UNUSED_3 = 0;
        public static int ENV_FLAG_UNUSED_4 = 0;
        public static int ENV_FLAG_UNUSED_5 = 0;
        public static int ENV_FLAG_UNUSED_6 = 0;
        public static int ENV_FLAG_BIT_14 = 0x00004000;
        public static int ENV_FLAG_BIT_15 = 0x00008000;

        public static int ENV_FLAG_BIT_21 = 0x00200000;

        public static int ENV_FLAG_UNUSED_7 = 0;
        public static int ENV_FLAG_BIT_24 = 0x01000000;
        public static int ENV_FLAG_BIT_25 = 0x02000000;
        public static int ENV_FLAG_BIT_26 = 0x04000000;
        public static int ENV_FLAG_BIT_28 = 0x10000000;
        public static int ENV_FLAG_BIT_29 = 0x20000000;

        /**
         * ORs bits 1-5, 7-9, 14, 15, 21, 24-26, 28 and 29, which gives 0x3720C3BE with the shown
         * values. ENV_FLAG_BIT_0 is not part of the OR, so bit 0 stays clear.
         */
        public static int combineFlags() {
            return ENV_FLAG_UNUSED_1 |
                    ENV_FLAG_BIT_1 |
                    ENV_FLAG_BIT_2 |
                    ENV_FLAG_BIT_3 |
                    ENV_FLAG_BIT_4 |
                    ENV_FLAG_BIT_5 |
                    ENV_FLAG_UNUSED_2 |
                    ENV_FLAG_BIT_7 |
                    ENV_FLAG_BIT_8 |
                    ENV_FLAG_BIT_9 |
                    ENV_FLAG_UNUSED_3 |
                    ENV_FLAG_UNUSED_4 |
                    ENV_FLAG_UNUSED_5 |
                    ENV_FLAG_UNUSED_6 |
                    ENV_FLAG_BIT_14 |
                    ENV_FLAG_BIT_15 |
                    ENV_FLAG_BIT_21 |
                    ENV_FLAG_UNUSED_7 |
                    ENV_FLAG_BIT_24 |
                    ENV_FLAG_BIT_25 |
                    ENV_FLAG_BIT_26 |
                    ENV_FLAG_BIT_28 |
                    ENV_FLAG_BIT_29;
        }
    }

    // 用户UA信息
    private String userAgent;

    /**
     * buildJson writes under these keys, so the receiving side must read the same letters. Each
     * key must stay distinct, or a later put overwrites an earlier one.
     */
    private final String keyImsi = "a";
    private final String keyImei = "b";
    private final String keyGameVerName = "c";
    private final String keyGameVerCode = "d";
    private final String keyNetworkInfo = "e";
    private final String keyProjectId = "f";
    private final String keyPackageName = "g";
    private final String keySdkVersion = "h";
    private final String keyDeviceParams = "i";
    private final String keyCurrentImsi = "j";
    private final String keyIccId = "k";
    private final String keyMac = "l";
    private final String keyPhoneModel = "n";
    private final String keyOs = "o";
    private final String keyDevEnv = "p";
    private final String keyGameName = "q";
    private final String keyLocale = "r";
    private final String keyHasPhoneRadio = "s";
    private final String keyAndroidDevice = "w";
    private final String keyUserAgent = "y";

    /**
     * Assigned once in the constructor and never null afterwards; buildJson and toString both
     * dereference it.
     */
    private AndroidDevice androidDevice = null;

    public DevBase(Context context) {
        // Start value only: both branches below replace it with 0 or 1.
        hasPhoneRadio = Integer.MIN_VALUE;

        // IMSI
        if (AppUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            currentImsi = AppUtil.getCurrentImsi(context);
            if (currentImsi == null || currentImsi.equals("")) {
                currentImsi = "";
            }

            // IMEI
            imei = AppUtil.getImei(context);
            if (imei == null || imei.equals("")) {
                imei = "";
            }

            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // A failure reading the SIM serial is swallowed and leaves iccId null; the check after
            // this branch turns that into an empty string.
            try {
                // ICCID
                iccId = tm.getSimSerialNumber();
            } catch (Exception e) {}

            // No phone radio is reported as 0.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                hasPhoneRadio = 0;
            } else {
                hasPhoneRadio = 1;
            }
        } else {
            // Without the permission no phone-state call is made, and the radio flag is reported
            // as 1 rather than probed.
            currentImsi = "";
            imei = "";
            iccId = "";
            hasPhoneRadio = 1;
        }

        // Read outside the permission check, so imsi is requested whether or not READ_PHONE_STATE
        // is granted.
        imsi = AppUtil.getImsi(context);
        if (imsi == null || imsi.equals("")) {
            imsi = "";
        }

        if (iccId == null || iccId.equals("")) {
            iccId = "";
        }

        packageName = context.getPackageName();
        if (packageName == null || packageName.equals("")) {
            packageName = "";
        }
        // sdk版本号
        sdkVersion = CommonConfig.sdkVersion;

        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // If the package is not found, all three app fields get empty values. A null
            // versionName from a found package is normalized by the check that follows.
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            gameVerName = packageInfo.versionName;
            gameVerCode = packageInfo.versionCode;
            // 游戏名
            gameName = (String) pm.getApplicationLabel(pm
                    .getApplicationInfo(context.getPackageName(), 0));

        } catch (PackageManager.NameNotFoundException e) {
            gameVerName = "";
            gameVerCode = 0;
            gameName = "";
        }
        if (gameVerName == null || "".equals(gameVerName)) {
            gameVerName = "";
        }

        // 获取网络信息
        networkInfo = AgreementUtil.getNetworkType(context);
        // A null type becomes "unknown". A non-null type T becomes "wifi_T" while on Wi-Fi;
        // otherwise T is kept as returned.
        if (networkInfo == null) {
            networkInfo = "unknown";
        } else if (AgreementUtil.isWifi(context)) {
            // 连接wifi时增加前缀
            networkInfo = "wifi_" + networkInfo;
        }

        // Surrounding whitespace is stripped from the project id.
        projectId = AppUtil.getProjectId(context).trim();

        phoneModel = AppUtil.getDeviceModel(context);
        // Build.MODEL is used only when the helper returns exactly an empty string. A null result
        // skips that fallback and ends as "" through the next check.
        if ("".equals(phoneModel)) {
            phoneModel = Build.MODEL;
        }
        if (phoneModel == null || "".equals(phoneModel)) {
            phoneModel = "";
        }

        osVersion = "Android_" + Build.VERSION.RELEASE;

        WifiManager wm = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        // Taken from the Wi-Fi connection info at construction time and not read again later.
        macAddress = info.getMacAddress();
        if (macAddress == null || "".equals(macAddress)) {
            macAddress = "";
        }
        // deviceParams
        if (macAddress != null && !"".equals(macAddress)
                && (imei != null && !"".equals(imei))) {

            // Digest of the MAC followed by the IMEI, computed only when both are non-empty.
            // Without the permission imei is "", so deviceParams is "" too.
            deviceParams = AppUtil.digest(macAddress + imei);
        } else {
            deviceParams = "";
        }

        // Uppercasing with Locale.CHINA keeps the result independent of the device's default
        // casing rules, so a zh_CN configuration yields "ZH_CN".
        locale = context.getResources().getConfiguration().locale.toString()
                .toUpperCase(Locale.CHINA);
        // If the configuration locale's text is empty, this falls back to the default locale's
        // language and country joined by '_', also uppercased.
        if (locale == null || "".equals(locale)) {
            locale = (Locale.getDefault().getLanguage() + '_' + Locale
                    .getDefault().getCountry()).toUpperCase(Locale.CHINA);
        }
        if (locale == null || "".equals(locale)) {
            locale = "";
        }

        // Every device gets the same constant mask; nothing here inspects the environment.
        devEnv = DevEnvFlags.combineFlags();

        // 设置android设备标识信息
        String oaid = null, vaid = null, aaid = null;
        // An exception from the provider, a null map or a missing key leaves the matching id null.
        // AndroidDevice is still built with whatever ids were found.
        try {
            HashMap<String, String> values = DeviceIdProvider.getInstance().getDeviceIds();
            if (values != null) {
                oaid = values.get("MSA_OAID");
                vaid = values.get("MSA_VAID");
                aaid = values.get("MSA_AAID");
            }
        } catch (Exception ignore) {
        }
        androidDevice = new AndroidDevice(context, oaid, vaid, aaid);
        // 获取UA
        userAgent = AppUtil.getUserAgent(context);
        // An empty helper result falls back to the JVM's http.agent system property, which can
        // itself be null.
        if(userAgent.length() == 0) {
            userAgent = System.getProperty("http.agent");
        }
    }

    public String getImsi() {
        return imsi;
    }

    /**
     * 刷新imsi
     */
    public void refreshImsi(Context context) {
        // Only imsi is re-read here; currentImsi and every other captured field keep their
        // constructor values.
        imsi = AppUtil.getImsi(context);
        if (imsi == null || imsi.equals("")) {
            imsi = "";
        }
    }

    /**
     * Writes every field under its one-letter key, with AndroidDevice as a nested object.
     * Android's JSONObject removes a key when its value is null, so a field still null, such as
     * userAgent when http.agent is unset, is left out. Any JSONException makes the method return
     * null.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put(keyImsi, imsi);
            data.put(keyImei, imei);
            data.put(keyGameVerName, gameVerName);
            data.put(keyGameVerCode, gameVerCode);
            data.put(keyNetworkInfo, networkInfo);
            data.put(keyProjectId, projectId);
            data.put(keyPackageName, packageName);
            data.put(keySdkVersion, sdkVersion);
            data.put(keyDeviceParams, deviceParams);
            data.put(keyCurrentImsi, currentImsi);
            data.put(keyIccId, iccId);
            data.put(keyMac, macAddress);
            data.put(keyPhoneModel, phoneModel);
            data.put(keyOs, osVersion);
            data.put(keyDevEnv, devEnv);
            data.put(keyGameName, gameName);
            data.put(keyLocale,locale );
            data.put(keyHasPhoneRadio, hasPhoneRadio);
            data.put(keyAndroidDevice, androidDevice.buildJson());
            data.put(keyUserAgent, userAgent);

        } catch (JSONException e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    @Override
    public void parseJson(JSONObject data) {
    }

    @Override
    public String toString() {
        // Leaves out locale and userAgent, which buildJson does include.
        return "DevBase [imsi=" + imsi + ", imei=" + imei + ", gameVerName="
                + gameVerName + ", gameVerCode=" + gameVerCode + ", networkInfo="
                + networkInfo + ", projectId=" + projectId + ", packageName="
                + packageName + ",gameName" + gameName + ", sdkVersion=" + sdkVersion + ", deviceParams="
                + deviceParams + ", currentImsi=" + currentImsi + ", iccId="
                + iccId + ", mac=" + macAddress + ", phoneMod=" + phoneModel
                + ", os=" + osVersion+",devEnv="+devEnv +",hasPhoneRadio="+ hasPhoneRadio +", androidDevice="+ androidDevice.toString() +"]";
    }

    @Override
    public String getShortName() {
        return shortName;
    }

}
