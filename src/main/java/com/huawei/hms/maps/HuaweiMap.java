package com.huawei.hms.maps;

import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

/**
 * The map of a {@link MapView}: its camera, markers, the user's location and marker clicks.
 */
public final class HuaweiMap {
    private final MapImpl map;

    /**
     * The map is held, not copied; every call below goes straight to it.
     */
    HuaweiMap(MapImpl map) {
        this.map = map;
    }

    /**
     * Told when a marker is clicked.
     */
    public interface OnMarkerClickListener {
        /**
         * true when the click is handled; false lets the map select the marker, show its info
         * window and move the camera to it.
         */
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Where the map takes the user's location from, once it is enabled.
     */
    public void setLocationSource(LocationSource source) {
        map.setLocationSource(source);
    }

    /**
     * Shows the user's location on the map, from the location source, or hides it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        map.setLocationEnabled(enabled);
    }

    public void moveCamera(CameraUpdate update) {
        // The public camera update is converted by MathUtils before the map moves.
        map.moveCamera(MathUtils.getCameraUpdate(update));
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        // Null clears the listener. Otherwise every click wraps the event's delegate in a new
        // Marker before the app's listener sees it.
        map.setMarkerClickListener(listener == null ? null
                : event -> listener.onMarkerClick(new Marker(event.getMarker())));
    }

    /**
     * Takes every marker and other overlay off the map.
     */
    public void clear() {
        // Clears everything on the map, not just markers added through this object.
        map.clearOverlays();
    }

    /**
     * Adds a marker; the marker, whether or not it could be drawn.
     */
    public Marker addMarker(MarkerOptions options) {
        // The options are converted to MarkerOptions2. The returned Marker wraps whatever delegate
        // the map gives back.
        return new Marker(map.addMarker(options.toMarkerOptions2()));
    }
}
