package com.huawei.hms.maps;

/**
 * A picked custom POI.
 */
public class CustomPoiClickEvent extends OverlayClickEvent<CustomPoi> {
    CustomPoiClickEvent(CustomPoi overlay) {
        // The event carries the picked POI itself.
        super(overlay);
    }
}
