package com.huawei.hms.maps;

/**
 * A polyline on the map, made from PolylineOptions.
 */
class PolylineImpl extends StyledPolyline implements PolylineItem {
    PolylineImpl(MapImpl owner, PolylineOptions options) {
        super(owner, false);
    }
}
