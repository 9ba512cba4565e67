package com.huawei.hms.maps.foundation.utils;

import android.content.Context;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;

import java.util.UUID;

/**
 * Ids of requests, and values kept for this device.
 */
public class DeviceIdUtil {

    /**
     * A new random id for one call of the named API.
     */
    public static String generateRequestId(String apiName) {
        // A random version-4 UUID: 36 characters, including hyphens.
        return UUID.randomUUID().toString();
    }

    /**
     * The value kept for this device under key in the library's preferences
     * ("com.huawei.hmsmap.lastProvider"), or "" when there is none.
     */
    public static String getValue(String key) {
        Context context = ContextDataCache.getAppContext();
        // Before the app context is cached, this gives "" just as a missing key does.
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("com.huawei.hmsmap.lastProvider", Context.MODE_PRIVATE).getString(key, "");
    }
}
