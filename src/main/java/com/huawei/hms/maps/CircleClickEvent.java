/*
 * Carries a picked CircleItem, as its CircleDelegate, into OverlayClickEvent.
 */
package com.huawei.hms.maps;

/**
 * A picked circle.
 */
public class CircleClickEvent extends OverlayClickEvent<CircleDelegate> {
    CircleClickEvent(CircleItem overlay) {
        super(overlay);
    }
}
