package com.huawei.hms.maps;

/**
 * A picked ground overlay.
 */
public class GroundOverlayClickEvent extends OverlayClickEvent<PolygonDelegate> {
    GroundOverlayClickEvent(GroundOverlayImpl overlay) {
        // The ground overlay is reported as a PolygonDelegate.
        super(overlay);
    }
}
