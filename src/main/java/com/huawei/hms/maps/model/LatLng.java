package com.huawei.hms.maps.model;

import com.huawei.hms.maps.LatLng2;

/**
 * A point on the map in degrees.
 */
public final class LatLng {
    public final double latitude;

    public final double longitude;

    /**
     * Stored as given, with no range check or wrapping of the degrees.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    LatLng(LatLng2 latLng) {
        this(latLng.latitude, latLng.longitude);
    }

    /**
     * The same point as the library passes it on.
     */
    public LatLng2 toLatLng2() {
        // Builds a new LatLng2 on each call.
        return new LatLng2(latitude, longitude);
    }
}
