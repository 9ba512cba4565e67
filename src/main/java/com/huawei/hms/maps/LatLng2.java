package com.huawei.hms.maps;

/**
 * A point on the map in degrees, as the library and the engine pass it around. Two points are
 * equal when both coordinates are bit-for-bit equal.
 */
public class LatLng2 {
    public final double latitude;

    public final double longitude;

    public LatLng2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng2)) {
            return false;
        }
        LatLng2 other = (LatLng2) o;
        return MapUtils.doubleEquals(latitude, other.latitude) && MapUtils.doubleEquals(longitude, other.longitude);
    }

    @Override
    public int hashCode() {
        // Combines both coordinates, so points with swapped latitude and longitude usually hash
        // differently.
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        // Latitude comes first, e.g. "lat/lng: (1.5,2.0)".
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
