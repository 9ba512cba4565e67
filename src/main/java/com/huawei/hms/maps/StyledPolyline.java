package com.huawei.hms.maps;

/**
 * A polyline the engine draws in its own style, under a native id that picks report.
 */
abstract class StyledPolyline extends OverlayItem {
    StyledPolyline(MapImpl owner, boolean drawable) {
        // Every styled polyline shares the kind "polyline" in its tag name.
        super(owner, "polyline", drawable);
    }
}
