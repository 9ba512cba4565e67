package com.huawei.hms.maps;

/**
 * A picked circle.
 */
public class CircleClickEvent {
    private final CircleDelegate circle;

    CircleClickEvent(CircleItem circle) {
        this.circle = circle;
    }

    public CircleDelegate getCircle() {
        return circle;
    }
}
