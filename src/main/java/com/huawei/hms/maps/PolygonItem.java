package com.huawei.hms.maps;

/**
 * A polygon on the map, made from PolygonOptions.
 */
class PolygonItem extends OverlayItem implements PolygonHandle {
    PolygonItem(MapImpl owner, PolygonOptions options) {
        super(owner, "polygon", false);
    }
}
