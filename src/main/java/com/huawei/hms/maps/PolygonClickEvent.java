/*
 * Wraps a picked polygon item, handed to listeners as a PolygonHandle.
 */
package com.huawei.hms.maps;

/**
 * A picked polygon.
 */
public class PolygonClickEvent extends OverlayClickEvent<PolygonHandle> {
    PolygonClickEvent(PolygonItem overlay) {
        super(overlay);
    }
}
