package com.huawei.hms.maps;

import android.graphics.Bitmap;
import android.location.Location;

import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LaneGuideOptions;
import com.huawei.map.maplayer.LayerOption;

/**
 * Core map capabilities: overlays, camera movement, listeners and map status.
 */
public interface MapCore {
    /**
     * Clear the overlays of the map
     */
    void clearOverlays();

    /**
     * Adds a marker built from the given options and returns its delegate.
     */
    MarkerDelegate addMarker(MarkerOptions2 markerOptions);

    /**
     * Add a circle.
     *
     * @param circleOptions circle labeled data information
     * @return the circle
     */
    CircleDelegate addCircle(CircleOptions circleOptions);

    /**
     * Each add method builds an overlay from its options object and returns a delegate used to
     * change or remove that overlay later.
     */
    PolygonHandle addPolygon(PolygonOptions polygonOptions);

    PolylineItem addPolyline(PolylineOptions polylineOptions);

    /**
     * Add a lane guide.
     *
     * @param options lane guide data information
     */
    LaneGuideDelegate addLaneGuide(LaneGuideOptions options);

    /**
     * Adds a layer to the map.
     *
     * @param layerOption layer data information
     */
    LayerDelegate addLayer(LayerOption layerOption);

    /**
     * Move the camera.
     *
     * @param update camera update
     */
    void moveCamera(CameraUpdateSource update);

    /**
     * Animate the camera.
     *
     * @param update camera update
     */
    void animateCameraWithCallback(CameraUpdateSource update, HWMap.CancelableCallback callback);

    /**
     * Animate the camera.
     *
     * @param update   camera update
     * @param duration Need to move the time
     */
    void animateCameraWithCallback(CameraUpdateSource update, long duration,
                                   HWMap.CancelableCallback callback);

    /**
     * Animate the camera.
     *
     * @param update   camera update
     * @param duration Need to move the time
     */
    void animateCamera(CameraUpdateSource update, long duration,
                       MarkerHandle marker);

    /**
     * Three ways to animate: to a fixed camera position, by a camera update with a duration, or
     * along a camera path.
     */
    void animateCameraTo(CameraPosition cameraPosition, long duration, HWMap.CancelableCallback callback);

    /**
     * speed is the fly speed handed to the engine with the target position.
     */
    void flyCameraTo(CameraPosition targetPosition, long duration, float speed, HWMap.CancelableCallback callback);

    /**
     * Animates while keeping the given marker inside the padded view.
     */
    void animateCameraWithPadding(CameraUpdateSource camera, long duration,
                                  MarkerHandle marker, NaviLineHandle naviLine, int padding);

    /**
     * Adds a custom layer and returns the info window bound to it.
     */
    InfoWindowDelegate addCustomLayer(CustomLayerOptions options, String title);

    void setOnInfoWindowClickListener(InfoWindowClickListener listener);

    void setOnRenderCompleteListener(RenderCompleteListener listener);

    void setOnMyLocationButtonClickListener(MyLocationButtonClickListener listener);

    void setOnFeatureClickListener(FeatureClickListener listener);

    void setOnTrafficIncidentClickListener(TrafficIncidentClickListener listener);

    void setOnInfoClickListener(InfoClickListener listener);

    void setOnInfoWindowLongClickListener(InfoWindowLongClickListener listener);

    /**
     * The given bitmap is passed together with the snapshot callback.
     */
    void setSnapshotCallback(SnapshotCallback callback, Bitmap bitmap);

    void setOnMapTouchListener(HWMap.OnMapTouchListener listener);

    void setLongClickListener(HWMap.OnMapLongClickListener listener);

    /**
     * Many setters take HWMap nested callback types; only one listener of each kind is implied by
     * the set naming.
     */
    void setMapProjection(ProjectionParams params);

    void setMarkerDragListener(HWMap.OnMarkerDragListener listener);

    void setOnGroundOverlayClickListener(HWMap.OnTrafficListener listener);

    void setOnCameraMoveListener(HWMap.OnCameraMoveListener listener);

    void setLayerListener(HWMap.OnLayerListener listener);

    void setErrorReportListener(HWMap.EngineErrorListener listener);

    void setMinZoomLevel(float minZoom);

    void setMaxZoomLevel(float maxZoom);

    CameraPosition currentCamera();

    UiSettingsDelegate getUiSettings();

    /**
     * Size in pixels of the map, and the styles last set.
     */
    int getWidth();

    int getNaviStyle();

    int getHeight();

    int getMapStyle();

    /**
     * Location may not be available until this returns true.
     */
    boolean isLocationReady();

    Location getMyLocation();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    interface RenderCompleteListener {
        void onRenderComplete();
    }

    interface MyLocationButtonClickListener {
        /**
         * Returns a boolean, unlike the other listeners here.
         */
        boolean onMyLocationButtonClick();
    }

    interface FeatureClickListener {
        /**
         * Feature and traffic incident clicks both carry a FeaturePickEvent.
         */
        void onFeatureClick(FeaturePickEvent event);
    }

    interface TrafficIncidentClickListener {
        void onFeatureClick(FeaturePickEvent event);
    }

    interface InfoClickListener {
        void onInfoClick(MarkerDelegate marker);
    }

    interface InfoWindowLongClickListener {
        void onInfoWindowLongClick(MarkerDelegate marker);
    }

    interface InfoWindowClickListener {
        void onInfoWindowClick(MarkerDelegate marker);
    }

    interface SnapshotCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
