package com.huawei.hms.maps.foundation.utils;

import com.huawei.hms.maps.utils.LogM;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, which apps reach by reflection).
 */
public class SystemPropertiesUtil {

    /**
     * The property's value, or def when it is unset or can't be read.
     */
    public static String get(String key, String def) {
        try {
            // Looked up on every call. The class isn't public API, so reflection is the only way
            // to reach it.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogM.e("SystemPropertiesUtil", "can't read " + key + ": " + e);
            return def;
        }
    }
}
