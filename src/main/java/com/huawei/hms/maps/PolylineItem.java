package com.huawei.hms.maps;

/**
 * A polyline on the map.
 */
public interface PolylineItem {
    /**
     * PolylineImpl meets this through the isClickable it inherits from OverlayItem.
     */
    boolean isClickable();
}
