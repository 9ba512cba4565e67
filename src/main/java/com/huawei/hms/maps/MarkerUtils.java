/*
 * Static one-line accessors through which the marker classes read options from MarkerOptions2 and
 * read the info window adapter and marker list from MapImpl.
 */
package com.huawei.hms.maps;

import android.view.View;

import com.huawei.map.mapapi.HWMap;

import java.util.List;

/**
 * Marker utility functions.
 */
class MarkerUtils extends UtilBase {
    /**
     * Calls the adapter directly, so a null adapter throws NullPointerException; resolveInfoView
     * checks getInfoWindowAdapter first.
     */
    static View getInfoWindow(MapImpl mapImpl, MarkerClickEvent markerClickEvent) {
        return mapImpl.getInfoWindowAdapter().getInfoWindow(markerClickEvent);
    }

    static LatLng2 getPosition(MarkerOptions2 markerOptions2) {
        return markerOptions2.getPosition();
    }

    /**
     * BaseMarker.removeFromMap checks this for null before removing a marker from it.
     */
    static List<BaseMarker> getMarkers(MapImpl mapImpl) {
        return mapImpl.getMarkers();
    }

    /**
     * Same precondition as getInfoWindow: a non-null adapter is required.
     */
    static View getInfoContents(MapImpl mapImpl, MarkerClickEvent markerClickEvent) {
        return mapImpl.getInfoWindowAdapter().getInfoContents(markerClickEvent);
    }

    static HWMap.InfoWindowAdapter getInfoWindowAdapter(MapImpl mapImpl) {
        return mapImpl.getInfoWindowAdapter();
    }

    static boolean isVisible(MarkerOptions2 markerOptions2) {
        return markerOptions2.isVisible();
    }

    /**
     * Together with getOffsetY, this also sets MarkerImpl's initial rotation pivot.
     */
    static float getOffsetX(MarkerOptions2 markerOptions2) {
        return markerOptions2.getOffsetX();
    }

    static float getOffsetY(MarkerOptions2 markerOptions2) {
        return markerOptions2.getOffsetY();
    }

    static String getTitle(MarkerOptions2 markerOptions2) {
        return markerOptions2.getTitle();
    }

    static boolean isIcon3d(MarkerOptions2 markerOptions2) {
        return markerOptions2.isIcon3d();
    }

    static String getSnippet(MarkerOptions2 markerOptions2) {
        return markerOptions2.getSnippet();
    }

    /**
     * applyOptions subtracts 0.5 from this value to get the vertical anchor offset used in overlay
     * placement.
     */
    static float getAnchorV(MarkerOptions2 markerOptions2) {
        return markerOptions2.getAnchorV();
    }

    static float getAnchorU(MarkerOptions2 markerOptions2) {
        return markerOptions2.getAnchorU();
    }

    static float getAlpha(MarkerOptions2 markerOptions2) {
        return markerOptions2.getAlpha();
    }

    static boolean isFlat(MarkerOptions2 markerOptions2) {
        return markerOptions2.isFlat();
    }

    static boolean isVehicleLogo(MarkerOptions2 markerOptions2) {
        return markerOptions2.isVehicleLogo();
    }

    static boolean isCollision(MarkerOptions2 markerOptions2) {
        return markerOptions2.isCollision();
    }

    /**
     * applyOptions ignores this value in lite mode and uses 0 instead.
     */
    static float getRotation(MarkerOptions2 markerOptions2) {
        return markerOptions2.getRotation();
    }

    static boolean isDraggable(MarkerOptions2 markerOptions2) {
        return markerOptions2.isDraggable();
    }

    /**
     * Whether the marker goes on the top level of the map.
     */
    static boolean isTopLevel(MarkerOptions2 markerOptions2) {
        return markerOptions2.isTopLevel();
    }

    static float getZIndex(MarkerOptions2 markerOptions2) {
        return markerOptions2.getZIndex();
    }
}
