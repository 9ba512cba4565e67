package com.huawei.hms.maps;

/**
 * An object placed on the map at a position.
 */
public interface MapObjectDelegate {
    boolean isValid();

    /**
     * The position is in degrees, as a LatLng2.
     */
    LatLng2 getPosition();

    void setPosition(LatLng2 position);
}
