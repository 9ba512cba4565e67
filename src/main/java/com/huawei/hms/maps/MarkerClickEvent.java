package com.huawei.hms.maps;

/**
 * A marker that was picked, dragged or asked for its info window.
 */
public class MarkerClickEvent {
    private final MarkerDelegate marker;

    /**
     * The marker is kept as given and never replaced.
     */
    public MarkerClickEvent(MarkerDelegate marker) {
        this.marker = marker;
    }

    public MarkerDelegate getMarker() {
        return marker;
    }
}
