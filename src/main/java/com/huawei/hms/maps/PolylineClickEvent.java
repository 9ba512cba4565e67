package com.huawei.hms.maps;

/**
 * A picked polyline.
 */
public class PolylineClickEvent {
    private final PolylineItem polyline;

    PolylineClickEvent(PolylineItem polyline) {
        this.polyline = polyline;
    }

    public PolylineItem getPolyline() {
        return polyline;
    }
}
