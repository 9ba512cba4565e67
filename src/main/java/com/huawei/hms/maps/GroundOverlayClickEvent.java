/*
 * Wraps a picked ground overlay so the base click event carries it.
 */
package com.huawei.hms.maps;

/**
 * A picked ground overlay.
 */
public class GroundOverlayClickEvent extends OverlayClickEvent<GroundOverlayDelegate> {
    GroundOverlayClickEvent(GroundOverlayImpl overlay) {
        super(overlay);
    }
}
