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
     * Add a marker at the given location
     *
     * @param longitude longitude
     * @param latitude latitude
     * @param click click value
     * @return the marker
     */
    MapMarker addMarkerAt(double longitude, double latitude, int click);

    /**
     * Adds a marker built from the given options and returns its delegate.
     */
    MarkerDelegate addMarker(MarkerOptions2 markerOptions);

    /**
     * Remove a bounds area.
     */
    void removeOutline(BoundsArea nativeHashCode);

    /**
     * Add a point to a bounds area.
     *
     * @param nativeHashCode bounds area
     */
    void addOutlinePoint(BoundsArea nativeHashCode, LatLng2 point, int index);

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
    PolygonDelegate addPolygon(PolygonOptions polygonOptions);

    PolylineDelegate addPolyline(PolylineOptions polylineOptions);

    PointsDelegate addPoints(PointsOptions pointsOptions);

    TrafficLayerDelegate addTrafficLayer(TrafficLayerOptions trafficLayerOptions);

    HeatMapDelegate addHeatMap(HeatMapOptions heatMapOptions);

    MarkerClusterDelegate addMarkerCluster(MarkerClusterOptions markerClusterOptions);

    UiElementDelegate addUiElement(UiElementOptions elementOptions);

    /**
     * Add a route.
     *
     * @param naviLineOptions route data information
     */
    RouteDelegate addRoute(LaneGuideOptions naviLineOptions);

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
     * Move the camera.
     *
     * @param update camera update
     */
    void moveCameraWithCallback(CameraUpdateSource update, HWMap.baa callback);

    /**
     * Animate the camera.
     *
     * @param update   camera update
     * @param duration Need to move the time
     */
    void animateCameraWithCallback(CameraUpdateSource update, long duration,
                                   HWMap.baa callback);

    /**
     * Animate the camera.
     *
     * @param update   camera update
     * @param duration Need to move the time
     */
    void animateCamera(CameraUpdateSource update, long duration,
                       MarkerClickEvent finishCallback);

    /**
     * Three ways to animate: to a fixed camera position, by a camera update with a duration, or
     * along a camera path.
     */
    void animateCameraTo(CameraPosition cameraPosition, long duration, HWMap.baa callback);

    /**
     * Returns an int duration for the path, although the duration passed in is a long.
     */
    int getCameraPathDuration(CameraPosition cameraPosition, long duration, MarkerClickEvent finishCallback, CameraPath cameraPath);

    void animateCameraPath(CameraPosition cameraPosition, long duration, MarkerClickEvent finishCallback, CameraPath cameraPath);

    /**
     * flingVel is the fling velocity that carries the zoom animation.
     */
    void animateZoom(CameraPosition targetPosition, long duration, float flingVel, HWMap.baa callback);

    /**
     * Animates while keeping the given marker inside the padded view.
     */
    void animateCameraWithPadding(CameraUpdateSource camera, long duration,
                                  MarkerClickEvent movCallback, Marker2 mapCameraPosition, int padding);

    /**
     * Registers the status listener and returns the info window bound to it.
     */
    InfoWindowDelegate setOnMapStatusListener(MapStatusListener object, String jsonFileName);

    /**
     * Remove a camera listener.
     *
     * @param object listener
     */
    void removeCameraListener(CameraListener object);

    void setOnMapLoadedListener(MapLoadedListener onMapLoadedListener);

    void setCameraStartListener(CameraStartListener cameraStartListener);

    void setCameraCancelListener(CameraCancelListener cameraCancelListener);

    void setCameraIdleListener(CameraIdleListener cameraIdleListener);

    void setCameraChangeListener(CameraChangeListener cameraChangeListener);

    void setPoiClickListener(PoiClickListener onPoiClickListener);

    void setPoiLongClickListener(PoiLongClickListener onPoiLongClickListener);

    /**
     * The given bitmap is passed together with the snapshot callback.
     */
    void setSnapshotCallback(SnapshotCallback SnapshotCallback, Bitmap bitmap);

    void setOnMapCallDelegate(HWMap.bak mapBackDelegate);

    void setOnTouchListener(HWMap.bal listener);

    void setOnStyleLoadedListener(HWMap.bam listener);

    void setOnMapLongClickListener(HWMap.ban listener);

    void setOnMapDoubleTapListener(HWMap.bao callback);

    void setOnRouteClickListener(HWMap.bap listener);

    /**
     * Many setters take HWMap nested callback types; only one listener of each kind is implied by
     * the set naming.
     */
    void setMapProjection(MapProjection mapProjection);

    void setOnDrawListener(HWMap.baq callback);

    void setOnSnapshotListener(HWMap.bar callback);

    void setOnGestureListener(HWMap.bat listener);

    void setOnMarkerDragListener(HWMap.bax listener);

    void setOnInfoWindowLongClickListener(HWMap.baz listener);

    void setOnZoomListener(HWMap.bba listener);

    void setOnTrafficListener(HWMap.bbb listener);

    void setOnBuildingClickListener(HWMap.bbc listener);

    void setOnCameraMoveListener(HWMap.bbe listener);

    void setOnLayerListener(HWMap.bbf listener);

    void setOnMapStatusListener(HWMap.bbg listener);

    void setOnRenderListener(HWMap.bbi listener);

    void setOnErrorListener(HWMap.bbj listener);

    void setCameraListener(CameraListener listener);

    /**
     * Zoom limits here are floats; compare MapDelegate.setZoomRange.
     */
    void setMinZoomLevel(float minZoom);

    void setMaxZoomLevel(float maxZoom);

    void setMapPadding(int padding);

    void setLocationLayerEnabled(boolean enable);

    void setScaleBarEnabled(boolean enable);

    void setCompassEnabledFlag(boolean enabled);

    CameraPosition getCameraPosition();

    UiSettingsDelegate getUiSettings();

    /**
     * Padding is read per side, but setMapPadding takes a single value.
     */
    int getPaddingLeft();

    int getPaddingRight();

    int getPaddingTop();

    int getPaddingBottom();

    /**
     * Location may not be available until this returns true.
     */
    boolean isLocationReady();

    Location getMyLocation();

    void setCameraTarget(CameraUpdateSource camera);

    float getMaxZoomLevel();

    float getMinZoomLevel();

    boolean isLayerVisible(int layerId);

    boolean isLayerShown(int layerId);

    /**
     * Map calls should wait until this returns true.
     */
    boolean isReady();

    void refresh();

    /**
     * Frees the map's resources.
     */
    void release();

    void setLayerProperty(String key, int val);

    int getZoomState();

    interface CameraStartListener {
        void onCameraStart();
    }

    interface CameraCancelListener {
        /**
         * Returns a boolean, unlike the other camera listeners.
         */
        boolean onCameraCancel();
    }

    interface CameraIdleListener {
        /**
         * Idle and change events both carry a FeaturePickEvent.
         */
        void onCameraIdle(FeaturePickEvent listener);
    }

    interface CameraChangeListener {
        void onCameraChange(FeaturePickEvent listener);
    }

    interface PoiClickListener {
        void onPoiClick(MarkerDelegate listener);
    }

    interface PoiLongClickListener {
        void onPoiLongClick(MarkerDelegate listener);
    }

    interface MapLoadedListener {
        /**
         * The loaded callback receives a MarkerDelegate.
         */
        void onMapLoaded(MarkerDelegate delegate);
    }

    interface SnapshotCallback {
        void onSnapshot(Bitmap snapshot);
    }
}
