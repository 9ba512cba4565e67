package com.huawei.hms.maps;

/**
 * An overlay on the map (circle, polygon, polyline, ground overlay, navigation arrow, lane guide,
 * custom POI): removable, with a tag of the app's and a name.
 */
public interface MapOverlay {
    void remove();

    Object getTag();

    void setTag(Object tag);

    String getTagName();

    boolean isSameOverlay(MapOverlay other);

    /**
     * OverlayItem compares by identity in isSameOverlay, and this hash is that same identity.
     */
    int identityHash();
}
