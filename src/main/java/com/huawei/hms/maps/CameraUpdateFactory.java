package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

/**
 * Makes camera updates for the map.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * Moves the camera's target to the given point, keeping zoom, tilt and bearing.
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        // A null latLng throws here, when the update is made rather than when it runs.
        return new CameraUpdate(CameraUpdateFactory2.createNewLatLng(latLng.toLatLng2()));
    }
}
