package com.huawei.hms.maps;

/**
 * A polygon on the map, made from PolygonOptions.
 * Its options carry nothing to draw, so the engine never gets it and it stays invalid.
 */
class PolygonItem extends OverlayItem implements PolygonHandle {
    PolygonItem(MapImpl owner, PolygonOptions options) {
        // false means no native id is asked for, so the polygon stays invalid.
        super(owner, "polygon", false);
    }
}
