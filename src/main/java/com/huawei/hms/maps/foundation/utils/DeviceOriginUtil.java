package com.huawei.hms.maps.foundation.utils;

import android.os.Build;

/**
 * Where the device comes from: its maker, and the market it was made for.
 */
public class DeviceOriginUtil {

    public static boolean isHuaweiPhone() {
        // The comparison ignores case, so "huawei" and "Huawei" both match.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Whether the device was made for a market outside China (its vendor country isn't CN).
     */
    public static boolean isInternational() {
        // A null or any non-"CN" vendor country counts as international.
        return !"CN".equals(CountryUtils.getVendorCountry());
    }
}
