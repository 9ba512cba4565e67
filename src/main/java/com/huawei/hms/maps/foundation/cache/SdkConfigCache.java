package com.huawei.hms.maps.foundation.cache;

import android.content.Context;

/**
 * Static holder for SDK request settings. Fields start null, and retryCount starts at 0, until
 * set.
 */
public class SdkConfigCache {

    private static Context context;

    private static String appIdentifier;

    private static String clientToken;

    private static String region;

    private static String endpoint;

    private static int retryCount;

    private static String token;

    private static String signature;

    public static Context getContext() {
        return context;
    }

    public static void setRetryCount(int retryCount) {
        SdkConfigCache.retryCount = retryCount;
    }

    public static void setContext(Context context) {
        // Stores the application context, or null when given null, so no Activity is kept alive by
        // this static.
        SdkConfigCache.context = context == null ? null : context.getApplicationContext();
    }

    public static void setAppIdentifier(String appIdentifier) {
        SdkConfigCache.appIdentifier = appIdentifier;
    }

    public static String getAppIdentifier() {
        return appIdentifier;
    }

    public static void setClientToken(String clientToken) {
        SdkConfigCache.clientToken = clientToken;
    }

    public static String getClientToken() {
        return clientToken;
    }

    public static void setRegion(String region) {
        SdkConfigCache.region = region;
    }

    public static String getRegion() {
        return region;
    }

    public static void setEndpoint(String endpoint) {
        SdkConfigCache.endpoint = endpoint;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setToken(String token) {
        SdkConfigCache.token = token;
    }

    public static String getEndpoint() {
        return endpoint;
    }

    public static void setSignature(String signature) {
        SdkConfigCache.signature = signature;
    }

    public static String getToken() {
        return token;
    }

    public static String getSignature() {
        return signature;
    }
}
