package com.huawei.hms.maps;

/**
 * A picked polygon.
 */
public class PolygonClickEvent {
    private final PolygonHandle polygon;

    PolygonClickEvent(PolygonItem polygon) {
        this.polygon = polygon;
    }

    public PolygonHandle getPolygon() {
        return polygon;
    }
}
