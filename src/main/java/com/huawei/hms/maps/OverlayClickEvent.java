package com.huawei.hms.maps;

/**
 * An overlay that was picked on the map.
 */
public class OverlayClickEvent<T> {
    private final T overlay;

    /**
     * Package-private, so only this package builds events, and each subclass fixes T.
     */
    OverlayClickEvent(T overlay) {
        this.overlay = overlay;
    }

    public T getOverlay() {
        return overlay;
    }
}
