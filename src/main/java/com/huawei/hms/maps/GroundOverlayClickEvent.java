package com.huawei.hms.maps;

/**
 * A picked ground overlay.
 */
public class GroundOverlayClickEvent {
    private final PolygonDelegate groundOverlay;

    GroundOverlayClickEvent(GroundOverlayImpl groundOverlay) {
        this.groundOverlay = groundOverlay;
    }

    public PolygonDelegate getGroundOverlay() {
        return groundOverlay;
    }
}
