/*
 * Returns fixed SDK version values and assigns them on the first call; zero and null mark the
 * fields as not yet set.
 */
package com.huawei.hms.maps.foundation.utils;

public class SdkVersion {
    private static String versionName;

    private static int versionCode;

    public static int getVersionCode() {
        if (versionCode != 0) {
            return versionCode;
        }
        versionCode = 60501300;
        return versionCode;
    }

    public static String getVersionName() {
        if (versionName != null) {
            return versionName;
        }
        versionName = "6.5.1.300";
        return versionName;
    }
}
