/*
 * Stores a server address and an analytics app id as static strings that start null; each setter
 * overwrites the value and each getter returns the last one set, with no checks.
 */
package com.huawei.hms.maps.foundation.cache;

public class StringPairCache {
    private static String serverAddress;

    private static String analyticsAppId;

    public static String getServerAddress() {
        return serverAddress;
    }

    public static void setServerAddress(String serverAddress) {
        StringPairCache.serverAddress = serverAddress;
    }

    public static String getAnalyticsAppId() {
        return analyticsAppId;
    }

    public static void setAnalyticsAppId(String analyticsAppId) {
        StringPairCache.analyticsAppId = analyticsAppId;
    }
}
