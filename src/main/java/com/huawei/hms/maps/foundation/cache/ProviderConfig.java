package com.huawei.hms.maps.foundation.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hms.maps.utils.LogM;

/**
 * Addresses of the map services and the analytics settings. The route service that hands them out
 * can't be had here, so they are settings: the system property, else the app's manifest meta-data,
 * named "com.huawei.hms.maps." + the setting (serverAddress, cdnAddress, layerCdnAddress,
 * analyticsAppId, statisticsFlag, and grs.&lt;service&gt;.&lt;route&gt;). An address not set is null,
 * and calls to it fail as with no route.
 */
public class ProviderConfig {

    private static final String PREFIX = "com.huawei.hms.maps.";

    private static Bundle settings;

    /**
     * Reads the settings once the app context is known; until then every setting is null.
     */
    public static synchronized void init() {
        Context context = ContextDataCache.getAppContext();
        // Settings are read once. While the app context is unknown nothing is kept, so a later
        // call tries again.
        if (settings != null || context == null) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app without meta-data gets an empty Bundle. That makes settings non-null, so init
            // stops retrying, and every setting not set as a property reads null.
            settings = info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // On this failure settings stays null, so the next get() runs init again.
            LogM.e("ProviderConfig", "no application info: " + e.getMessage());
        }
    }

    /**
     * Every lookup calls init() first, so nothing needs to call init() beforehand.
     */
    private static String get(String name) {
        init();
        String property = System.getProperty(PREFIX + name);
        // A system property wins over manifest meta-data. While settings is null, only the
        // property is read. Example: getGrsUrl("a", "b") reads "com.huawei.hms.maps.grs.a.b".
        return property != null || settings == null ? property : settings.getString(PREFIX + name);
    }

    public static String getServerAddress() {
        return get("serverAddress");
    }

    public static String getCdnAddress() {
        return get("cdnAddress");
    }

    public static String getLayerCdnAddress() {
        return get("layerCdnAddress");
    }

    /**
     * The app id the analytics reports go under.
     */
    public static String getAnalyticsAppId() {
        return get("analyticsAppId");
    }

    /**
     * "dre" in it turns the device id and statistics off.
     */
    public static String getStatisticsFlag() {
        return get("statisticsFlag");
    }

    public static String getGrsUrl(String service, String route) {
        return get("grs." + service + "." + route);
    }
}
