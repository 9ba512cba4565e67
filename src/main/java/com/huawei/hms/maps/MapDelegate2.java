package com.huawei.hms.maps;

/**
 * An overlay on the map (circle, polygon, polyline, points, route, custom POI): removable, with a
 * tag of the app's and a name.
 */
public interface MapDelegate2 {
    /**
     * Takes the overlay off the map.
     */
    void remove();

    Object getTag();

    void setTag(Object tag);

    String getTagName();

    boolean isSameOverlay(MapDelegate2 other);

    int identityHash();
}
