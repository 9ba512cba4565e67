package com.huawei.hms.maps;

import android.graphics.Point;

/**
 * For change the viewpoint of the map.
 */
public class CameraUpdateFactory2 {
    /**
     * Scaling and displaying a map
     */
    public static CameraUpdateSource createZoomBy(float amount) {
        // Each factory just picks the matching CameraUpdateImpl constructor; the update is applied
        // later.
        return new CameraUpdateImpl(amount);
    }

    public static CameraUpdateSource createScrollBy(float xPixel, float yPixel) {
        return new CameraUpdateImpl(xPixel, yPixel);
    }

    /**
     * Zooms by the amount while keeping the given screen point fixed.
     */
    public static CameraUpdateSource createZoomAt(float amount, Point coord) {
        return new CameraUpdateImpl(amount, coord);
    }

    public static CameraUpdateSource createNewCameraPosition(CameraPosition cameraposition) {
        return new CameraUpdateImpl(cameraposition);
    }

    public static CameraUpdateSource createNewLatLng(LatLng2 latLng) {
        return new CameraUpdateImpl(latLng);
    }

    /**
     * Opens the map at the center of the latitude and longitude with the given zoom level.
     */
    public static CameraUpdateSource createNewLatLngZoom(LatLng2 latLng2, float zoomLevel) {
        return new CameraUpdateImpl(latLng2, zoomLevel);
    }


    /**
     * Set bounds
     */
    public static CameraUpdateSource createNewLatLngBounds(BoundsArea boundsArea, int margin) {
        // Fits the bounds into the map view, leaving margin pixels on every side.
        return new CameraUpdateImpl(boundsArea, margin);
    }

    /**
     * Set bounds with a view size and a margin.
     */
    public static CameraUpdateSource createNewLatLngBoundsSize(BoundsArea boundsArea, int width, int height,
                                                                  int margin) {
        // Fits the bounds into a given width and height instead of the current view size.
        return new CameraUpdateImpl(boundsArea, width, height, margin);
    }
}
