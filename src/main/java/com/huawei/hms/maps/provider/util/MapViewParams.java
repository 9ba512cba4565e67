package com.huawei.hms.maps.provider.util;

/**
 * The map's custom view: the features its tiles leave out (null for none).
 */
public class MapViewParams {

    /**
     * volatile: a new value is seen by every thread that reads it.
     */
    private static volatile String customView;

    public static String getCustomView() {
        return customView;
    }
}
