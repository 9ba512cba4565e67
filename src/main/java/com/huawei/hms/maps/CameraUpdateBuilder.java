package com.huawei.hms.maps;

/**
 * The camera updates MapImpl makes for itself.
 */
class CameraUpdateBuilder {
    static CameraUpdateSource newLatLngZoom(LatLng2 target, float zoom) {
        return CameraUpdateFactory2.createNewLatLngZoom(target, zoom);
    }

    static CameraUpdateSource newCameraPosition(CameraPosition position) {
        return CameraUpdateFactory2.createNewCameraPosition(position);
    }

    /**
     * To the given zoom, keeping the target.
     */
    static CameraUpdateSource newZoom(float zoom) {
        // A null target and NaN tilt and bearing keep the current ones, so only the zoom changes.
        return new CameraUpdateImpl(null, zoom);
    }
}
