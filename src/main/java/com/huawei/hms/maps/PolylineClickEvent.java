/*
 * Wraps a picked polyline, typed as the PolylineItem interface for listeners.
 */
package com.huawei.hms.maps;

/**
 * A picked polyline.
 */
public class PolylineClickEvent extends OverlayClickEvent<PolylineItem> {
    PolylineClickEvent(PolylineItem overlay) {
        super(overlay);
    }
}
