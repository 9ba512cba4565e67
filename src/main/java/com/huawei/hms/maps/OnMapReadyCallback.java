package com.huawei.hms.maps;

/**
 * Told when the map of a {@link MapView} is ready to use.
 */
public interface OnMapReadyCallback {
    /**
     * The map passed in is the one belonging to that MapView.
     */
    void onMapReady(HuaweiMap map);
}
