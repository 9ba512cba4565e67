package com.huawei.hms.maps.model;

import com.huawei.hms.maps.MarkerOptions2;

/**
 * What a marker is made from: where it stands, its texts and its icon.
 */
public final class MarkerOptions {
    private final MarkerOptions2 options = new MarkerOptions2();

    public MarkerOptions position(LatLng position) {
        // A null position is passed on as null instead of throwing.
        options.position(position == null ? null : position.toLatLng2());
        return this;
    }

    public MarkerOptions title(String title) {
        options.title(title);
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        options.snippet(snippet);
        return this;
    }

    /**
     * The marker's icon; without one the marker gets the default icon.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        options.icon(icon == null ? null : icon.getDescriptor());
        return this;
    }

    /**
     * The options as the library's map takes them.
     */
    public MarkerOptions2 toMarkerOptions2() {
        // Returns the wrapped instance, not a copy. Later calls on this MarkerOptions still change
        // it.
        return options;
    }
}
