package com.huawei.hms.maps;

/**
 * A polyline on the map, made from PolylineOptions.
 * Its options carry nothing to draw, so the engine never gets it and it stays invalid.
 */
class PolylineImpl extends StyledPolyline implements PolylineItem {
    PolylineImpl(MapImpl owner, PolylineOptions options) {
        // false means no native id is asked for, so the polyline stays invalid.
        super(owner, false);
    }
}
