/*
 * Plain static getter and setter pairs for eight values: a context, app id, API key, package name,
 * version name and code, SDK version and map provider. Setters store their argument without
 * checks, so a later call overwrites an earlier one and a null string is kept as null. Unlike
 * ContextDataCache, the strings here start null, not empty.
 */
package com.huawei.hms.maps.foundation.cache;

import android.content.Context;

/**
 * Static holder for SDK request settings. Fields start null, and versionCode starts at 0, until
 * set.
 */
public class SdkConfigCache {

    private static Context context;

    private static String appId;

    private static String apiKey;

    private static String packageName;

    private static String versionName;

    /**
     * Primitive int, so getVersionCode returns 0 when unset and cannot signal absence the way the
     * null strings do.
     */
    private static int versionCode;

    private static String sdkVersion;

    private static String mapProvider;

    public static Context getContext() {
        return context;
    }

    public static void setVersionCode(int versionCode) {
        SdkConfigCache.versionCode = versionCode;
    }

    /**
     * Caches the application context of the argument instead of the argument itself; null clears
     * it.
     */
    public static void setContext(Context context) {
        SdkConfigCache.context = context == null ? null : context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        SdkConfigCache.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setApiKey(String apiKey) {
        SdkConfigCache.apiKey = apiKey;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static void setPackageName(String packageName) {
        SdkConfigCache.packageName = packageName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setVersionName(String versionName) {
        SdkConfigCache.versionName = versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static void setSdkVersion(String sdkVersion) {
        SdkConfigCache.sdkVersion = sdkVersion;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setMapProvider(String mapProvider) {
        SdkConfigCache.mapProvider = mapProvider;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getMapProvider() {
        return mapProvider;
    }
}
