/*
 * Holds app and SDK identity values (app id, API key, package name and fingerprint, SDK version,
 * map provider) and two Android contexts in static fields. Any code in the process reads them
 * through static getters once a setup step has called the setters. No instance is needed, nothing
 * is synchronized, and the last setter call wins. logAll writes the cached values to the debug log
 * but prints only the lengths of the API key and fingerprint.
 */
package com.huawei.hms.maps.foundation.cache;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

public class ContextDataCache {
    /**
     * String fields start as empty strings rather than null, so getters return "" until a setter
     * runs; a setter given null stores null.
     */
    private static String appId = "";

    private static String appName = "";

    private static String apiKey = "";

    private static String packageName = "";

    private static String packageFingerprint = "";

    private static String sdkVersion = "";

    private static String mapProvider = "";

    private static String packageVersion = "";

    private static String platformName = "";

    /**
     * Both contexts hold application contexts only, set through the setters below; they stay null
     * until set.
     */
    private static Context appContext;

    private static Context sdkContext;

    /**
     * Boxed Boolean, so setSupportChina can store null, which logAll then prints as "null".
     */
    private static Boolean supportChina = false;

    public static String getAppId() {
        return appId;
    }

    /**
     * Stores the application context of the argument rather than the argument itself; passing null
     * clears the cached value.
     */
    public static void setAppContext(Context context) {
        ContextDataCache.appContext = context == null ? null : context.getApplicationContext();
    }

    public static void setSupportChina(Boolean supportChina) {
        ContextDataCache.supportChina = supportChina;
    }

    public static void setAppId(String appId) {
        ContextDataCache.appId = appId;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static void setSdkContext(Context context) {
        ContextDataCache.sdkContext = context == null ? null : context.getApplicationContext();
    }

    public static void setAppName(String appName) {
        ContextDataCache.appName = appName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setApiKey(String apiKey) {
        ContextDataCache.apiKey = apiKey;
    }

    public static String getPackageFingerprint() {
        return packageFingerprint;
    }

    public static void setPlatformName(String platformName) {
        ContextDataCache.platformName = platformName;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static void setPackageName(String packageName) {
        ContextDataCache.packageName = packageName;
    }

    public static String getMapProvider() {
        return mapProvider;
    }

    public static void setPackageFingerprint(String packageFingerprint) {
        ContextDataCache.packageFingerprint = packageFingerprint;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setSdkVersion(String sdkVersion) {
        ContextDataCache.sdkVersion = sdkVersion;
    }

    public static Context getSdkContext() {
        return sdkContext;
    }

    public static void setMapProvider(String mapProvider) {
        ContextDataCache.mapProvider = mapProvider;
    }

    public static void logAll() {
        LogM.d("ContextDataCache", "appId: " + appId);
        LogM.d("ContextDataCache", "appName: " + appName);
        // Only the length is logged, 0 when the key is null or empty, so the key itself never
        // reaches the log; the fingerprint below is handled the same way.
        LogM.d("ContextDataCache", "apiKey.length: " + (TextUtils.isEmpty(apiKey) ? 0 : apiKey.length()));
        LogM.d("ContextDataCache", "packageName: " + packageName);
        LogM.d("ContextDataCache",
            "packageFingerprint.length: " + (TextUtils.isEmpty(packageFingerprint) ? 0 : packageFingerprint.length()));
        LogM.d("ContextDataCache", "sdkVersion: " + sdkVersion);
        LogM.d("ContextDataCache", "mapProvider: " + mapProvider);
        LogM.d("ContextDataCache", "packageVersion: " + packageVersion);
        LogM.d("ContextDataCache", "supportChina: " + supportChina);
    }
}
