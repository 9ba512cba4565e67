package com.huawei.hms.maps.model;

import com.huawei.hms.maps.LatLng2;
import com.huawei.hms.maps.MarkerDelegate;

/**
 * A marker on the map, as added by HuaweiMap.addMarker or given to a marker click listener.
 */
public final class Marker {
    private final MarkerDelegate delegate;

    public Marker(MarkerDelegate delegate) {
        this.delegate = delegate;
    }

    public String getTitle() {
        return delegate.getTitle();
    }

    /**
     * Where the map draws the marker now; null once it is removed.
     */
    public LatLng getPosition() {
        LatLng2 position = delegate.getPosition();
        // A new LatLng on each call: a snapshot, not a live view of the marker.
        return position == null ? null : new LatLng(position);
    }
}
