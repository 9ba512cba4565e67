/*
 * Keeps the Java-side state of one map view and forwards camera, style, overlay, location and
 * listener calls to a MapController, which bindController supplies after construction. Until that
 * happens, and again after destroy, most methods return early, return a default or log a warning.
 * A few setters still record values such as language, view type, map type or listeners so they can
 * be reported or applied later. Overlays made by the add methods are kept in per-kind collections
 * that clearOverlays releases. Taps reach feature picking through a MapInteractionController and
 * the stored listeners, and location fixes from a primary and a secondary LocationProvider are
 * pushed to the controller.
 */
package com.huawei.hms.maps;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LaneGuideOptions;
import com.huawei.map.maplayer.LayerCache;
import com.huawei.map.maplayer.LayerOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One instance owns its overlay collections, listeners, zoom limits and location state, but lock
 * is static and so is shared by every instance.
 */
public class MapImpl implements MapDelegate {

    /**
     * Static, so it serializes custom POI list access across every MapImpl in the process.
     * addCustomPoi, removeCustomPoi and findCustomPoiById take it.
     */
    private static final Object lock = new Object();
    /**
     * Copies of the last fix accepted from each source, made with new Location(location) so later
     * changes to the provider's object do not reach them. stopLocationTracking nulls both, and the
     * callbacks compare against them to drop repeated fixes.
     */
    private Location primaryLocation;
    private Location secondaryLocation;
    /**
     * While true, the secondary callback ignores every fix and getMyLocation reports the primary
     * fix. setLocationSource sets it, and only a null source while location is disabled turns it
     * off.
     */
    private boolean followingLocation;
    /**
     * Written only by updateLongPressResponder.
     */
    public boolean longPressEnabled;
    /**
     * Zoom limits, 3 to 20 by default. setMinZoomLevel and setMaxZoomLevel keep min no greater
     * than max, and resetZoom restores these two defaults.
     */
    private float maxZoomLevel = 20.0F;
    private float minZoomLevel = 3.0F;
    /**
     * Last auto-zoom range the controller accepted. setAutoZoomRange compares new arguments with
     * these before doing anything, and the single-bound setters reuse the other bound from here.
     */
    private float autoZoomMaxLevel = 17.5F;
    private float autoZoomMinLevel = 15.0F;
    /**
     * bindController creates this list and empties it. addMarker creates it lazily if it is still
     * null, and the info-window setters walk it to update existing markers.
     */
    private List<BaseMarker> markers;
    private List<CustomPoi> customPois;
    private ArrayList<PolylineItem> polylines;
    private ArrayList<PolygonItem> polygons;
    private LocationProvider primaryLocationSource;
    private LocationProvider secondaryLocationSource;
    private MapController mapController;
    private HWMap.OnMapLongClickListener mapLongClickListener;
    private HWMap.OnMapClickListener mapClickListener;
    private HWMap.OnPoiClickListener customPoiClickListener;
    private HWMap.OnMarkerClickListener markerClickListener;
    private HWMap.OnMarkerDragListener markerDragListener;
    private ArrayList<NaviArrowImpl> naviArrows;
    private ArrayList<NaviLineItem> naviLines;
    private ArrayList<GroundOverlayImpl> groundOverlays;
    private ArrayList<CircleItem> circles;
    private ArrayList<TileOverlayImpl> tileOverlays;
    /**
     * Keyed by heat map id. addHeatMap refuses a second map with the same id.
     */
    private Map<String, HeatMapImpl> heatMaps;
    private MapCore.FeatureClickListener featureClickListener;
    private MapCore.TrafficIncidentClickListener trafficIncidentClickListener;
    private HWMap.OnMyLocationChangeListener myLocationChangeListener;
    private HWMap.OnLayerListener layerListener;
    private HWMap.CameraMoveCallback cameraMoveListener;
    /**
     * Keyed by CustomLayerOptions.id. Only layers whose create call succeeded are stored here.
     */
    private Map<String, InfoWindowDelegate> customLayers;
    private HWMap.OnNaviStateListener polylineClickListener;
    private HWMap.OnNaviFeatureListener polygonClickListener;
    private HWMap.OnTrafficListener groundOverlayClickListener;
    private HWMap.OnLanePickListener circleClickListener;
    private HWMap.OnLaneGuideListener naviLineClickListener;
    private MapCore.InfoWindowClickListener infoWindowClickListener;
    private MapCore.InfoWindowLongClickListener infoWindowLongClickListener;
    private MapCore.InfoClickListener infoClickListener;
    private HWMap.TileLoader urlRequestListener;
    private HWMap.TileCancelListener urlCancelListener;
    private HWMap.VmpChangedLoader vmpChangedListener;
    private OfflineDataStore dataBaseChangedListener;
    private RequestHandler offlineDataBaseChangedListener;
    private HWMap.OnTrafficDataListener trafficDataListener;
    private HWMap.InfoWindowAdapter infoWindowAdapter;
    private HWMap.OnMyLocationClickListener myLocationClickListener;

    private boolean buildingsEnabled = true;
    private boolean locationEnabled = false;
    private boolean liteMode = false;
    /**
     * Defaults to 1. releaseGestureResponder sets it back to 1, and switchMapType stores any type
     * from 0 to 7 even before a controller is bound.
     */
    private int mapType = 1;
    private int naviStyle = 0;
    private int mapStyle = 0;
    private MapOptions mapOptions;
    /**
     * Set once switchMapType has reached a controller. After that, scheduleMapTypeSwitch does
     * nothing.
     */
    private boolean mapTypeSwitched = false;
    private String language = "en";
    private String viewType = "CN";
    private TileOverlayManager tileOverlayManager = null;
    /**
     * Lane-guide binding state for bindLaneGuide. A change of guide id sets laneBindReset so the
     * next animation jumps, and lastBoundLocation holds the last target that was animated, so a
     * repeated target can be skipped.
     */
    private boolean laneBindReset = true;
    private String laneBindId = "";
    private LatLng2 lastBoundLocation = null;
    /**
     * Every projection handed out by getProjection, capped near 50000 entries. clearOverlays
     * destroys them all.
     */
    private ArrayList<CapturedProjection> captureHistory = new ArrayList<>();
    private MapInteractionController gestureResponder;
    private List<FutureHolder> overlayList = new LinkedList<FutureHolder>();
    private LayerCache layerCache;
    private MapViewDelegate mapView;
    private UiSettingsImpl uiSettings;
    /**
     * Accepts a fix only when location is enabled and the fix differs from the stored primary one.
     * The change listener is called before the controller check, so it still hears fixes while no
     * controller is bound.
     */
    private final LocationProvider.LocationListener primaryLocationCallback = new LocationProvider.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null || !locationEnabled || MapUtils.locationEquals(primaryLocation, location)) {
                return;
            }

            // primaryLocation only advances while following the primary source. When not
            // following, the duplicate check above compares against a stale fix.
            if (followingLocation) {
                primaryLocation = new Location(location);
            }

            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }

            if (mapController == null) {
                RenderEngineLogger.warn("IMap", "地图未初始化完成。");
                return;
            }

            // Each accepted fix raises the status flags again, since startLocationTracking lowers
            // them through resetStatus when no fix is cached yet.
            mapController.setStatus(true, true, true);
            // The controller takes longitude first, then latitude, accuracy and bearing.
            mapController.setCurrentLocation(location.getLongitude(), location.getLatitude(),
                    location.getAccuracy(), location.getBearing());
        }
    };

    private boolean laneEnabled = false;

    // Only used while the primary location source is not being followed.
    private final LocationProvider.LocationListener secondaryLocationCallback = new LocationProvider.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The followingLocation check drops every fix while the primary source is followed.
            // The secondary source reaches the listener and controller only when it is not
            // followed.
            if (location == null || !locationEnabled || MapUtils.locationEquals(secondaryLocation, location)
                    || followingLocation) {
                return;
            }

            // Reaching this line already implies the primary source is not followed, so the copy
            // is always stored, unlike in the primary callback.
            secondaryLocation = new Location(location);

            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }

            if (mapController == null) {
                RenderEngineLogger.warn("IMap", "地图未初始化完成。");
                return;
            }

            mapController.setStatus(true, true, true);
            mapController.setCurrentLocation(location.getLongitude(), location.getLatitude(),
                    location.getAccuracy(), location.getBearing());
        }
    };

    /**
     * Called for taps by the gesture responder. It returns false only before a controller is
     * bound, and otherwise returns true whether or not a pick was started.
     */
    private TouchInterceptor touchListener = new TouchInterceptor() {
        @Override
        public boolean onTouch(float x, float y) {
            if (mapController == null) {
                return false;
            } else if ((markerClickListener != null || naviLineClickListener != null || featureClickListener != null
                    || trafficIncidentClickListener != null || mapClickListener != null
                    || polylineClickListener != null || polygonClickListener != null
                    || circleClickListener != null || groundOverlayClickListener != null || layerListener != null
                    || customPoiClickListener != null
                    || layerCache != null && layerCache.hasListener())
            ) {
                // Picking runs only when something could use its result: any click-type listener,
                // or a layer cache that reports a listener. With none of these set, a tap just
                // returns true.
                mapController.pickFeature(x, y);
            }

            return true;
        }
    };

    /**
     * The responder starts without a controller. bindController later attaches one through
     * MapInteractionController.setController, and UiSettingsImpl shares this same responder.
     */
    MapImpl(MapViewDelegate mapView) {
        gestureResponder = new MapInteractionController(touchListener);
        this.mapView = mapView;
        uiSettings = new UiSettingsImpl(gestureResponder, mapView);
    }

    /**
     * These wrappers pass this map to a CameraCommand, which then moves or animates the camera
     * through it.
     */
    private void moveCameraNow(CameraCommand command) {
        command.moveNow(this);
    }

    private void animateCameraOver(CameraCommand command, int durationMs) {
        command.animateOver(this, durationMs);
    }

    /**
     * markerId is the numeric part of the marker's object id, which the callers parse.
     */
    private void animateCameraFollowingMarker(CameraCommand command, int durationMs, int markerId) {
        command.animateFollowingMarker(this, durationMs, markerId);
    }

    private void animateCameraFollowingMarkerOnNaviLine(CameraCommand command, int durationMs, int markerId, int naviLineId, int padding) {
        command.animateFollowingMarkerOnNaviLine(this, durationMs, markerId, naviLineId, padding);
    }

    private void animateCameraAlongLaneGuide(CameraCommand command, int durationMs, int markerId,
                                        List<MercatorPoint> points) {
        command.animateAlongLaneGuide(this, durationMs, markerId, points);
    }

    /**
     * Null clears any pending callback. Before binding, nothing is stored.
     */
    private void setCancelableCallback(HWMap.CancelableCallback callback) {
        if (mapController != null) {
            mapController.setCancelableCallback(callback);
        }
    }

    /**
     * Lowers the three status flags that accepted location fixes raise. It does nothing before
     * binding.
     */
    private void resetStatus() {
        if (mapController != null) {
            mapController.setStatus(false, false, false);
        }
    }

    /**
     * Switches the compass, zoom controls and location button to their night look. Callers pair it
     * with a white view background, and activateDayMode with a black one.
     */
    private void activateNightMode() {
        mapView.getCompassView().activateNightMode();
        mapView.getZoomView().activateNightMode();
        mapView.getLocationButton().showNightIcon();
    }

    private void activateDayMode() {
        mapView.getCompassView().activateDayMode();
        mapView.getZoomView().activateDayMode();
        mapView.getLocationButton().showDayIcon();
    }

    /**
     * Created once and registered with the controller, so the first call needs a bound controller.
     * Every call also pushes the current camera to the manager, so an overlay attached through it
     * sees the present view.
     */
    private TileOverlayManager ensureTileOverlayManager() {
        if (tileOverlayManager == null) {
            tileOverlayManager = new TileOverlayManager(this);
            mapController.addTileOverlayListener(tileOverlayManager);
        }

        tileOverlayManager.updateCamera(currentCamera());
        return tileOverlayManager;
    }

    /**
     * Returns early when either the manager or gestureResponder is null. Otherwise the manager is
     * released and the field cleared, so the next tile overlay creates a fresh one.
     */
    private void releaseTileOverlayManager() {
        if (tileOverlayManager == null || gestureResponder == null) {
            return;
        }
        tileOverlayManager.release();
        tileOverlayManager = null;
    }

    /**
     * Acts only when a URL request listener is stored. After installing it, the camera jumps to
     * the options' camera position. If there are no options or no position, it goes to (0, 0) at
     * zoom 3 instead, and then any target bounds from the options are applied.
     */
    private void applyUrlRequestListener() {
        CameraUpdateSource defaultUpdate = CameraUpdateBuilder.newLatLngZoom(new LatLng2(0.0, 0.0), 3.0F);
        if (urlRequestListener != null) {
            mapController.setUrlRequestListener(urlRequestListener);
            if (mapOptions != null) {
                moveCamera(
                        mapOptions.getCameraPosition() != null ? CameraUpdateBuilder.newCameraPosition(
                                mapOptions.getCameraPosition()) : defaultUpdate);

                if (mapOptions.getCameraTargetBounds() != null) {
                    setCameraBounds(mapOptions.getCameraTargetBounds());
                }
            } else {
                moveCamera(defaultUpdate);
            }
        }
    }

    private void applyUrlCancelListener() {
        if (urlCancelListener != null) {
            mapController.setUrlCancelListener(urlCancelListener);
        }
    }

    private void applyVmpChangedListener() {
        if (vmpChangedListener != null) {
            mapController.setVmpChangedRequestListener(vmpChangedListener);
        }
    }

    private void applyTrafficDataListener() {
        if (trafficDataListener != null) {
            mapController.setOnTrafficDataListener(trafficDataListener);
        }
    }

    /**
     * Rebuilds the responder if destroy has nulled it. It reapplies the stored long-click listener
     * and then installs every controller listener.
     */
    private void initGestureResponder() {
        if (gestureResponder == null) {
            gestureResponder = new MapInteractionController(mapController, touchListener);
        }

        gestureResponder.setLongClickListener(mapLongClickListener);
        bindControllerListeners();
    }

    /**
     * Tap, long-press and feature-pick handlers are installed in every mode. Lite mode returns
     * after them, so pan, scale, rotate, shove, double-tap, multi-pointer and marker dragging are
     * set up only in full mode.
     */
    private void bindControllerListeners() {
        if (mapController == null) {
            return;
        }

        // Runs first, so a stored URL request listener and the initial camera are in place before
        // the gesture handlers.
        applyUrlRequestListener();
        mapController.setFeaturePickListener(new FeaturePickHandler(this, liteMode));
        mapController.setTapResponder(gestureResponder);
        mapController.setLongPressResponder(gestureResponder);
        if (liteMode) {
            RenderEngineLogger.verbose("IMap", "setCoreListener: liteMode enable.");
            return;
        }

        mapController.setTouchResponder();
        mapController.setDoubleTapResponder();
        mapController.setPanResponder(gestureResponder);
        mapController.setScaleResponder(gestureResponder);
        mapController.setRotateResponder();
        mapController.setShoveResponder();
        mapController.setTapScrollResponder();
        mapController.setMultPointerTapResponder();
        mapController.setMarkerDragListener(new MarkerDragUtil(this));
    }

    /**
     * Also sets mapType back to 1, so after destroy getMapType reports the default again.
     */
    private void releaseGestureResponder() {
        if (gestureResponder != null) {
            gestureResponder.reset();
            gestureResponder = null;
        }

        mapType = 1;
    }

    /**
     * Deactivates both sources and clears locationEnabled. The source fields and cached fixes are
     * kept.
     */
    private void deactivateLocationSources() {
        if (secondaryLocationSource != null) {
            secondaryLocationSource.deactivate();
        }

        if (primaryLocationSource != null) {
            primaryLocationSource.deactivate();
        }

        locationEnabled = false;
    }

    /**
     * Drops the stored listeners named here. touchListener reads several of these fields to decide
     * whether a tap needs a feature pick.
     */
    private void clearListeners() {
        mapLongClickListener = null;
        mapClickListener = null;
        markerClickListener = null;
        customPoiClickListener = null;
        featureClickListener = null;
        trafficIncidentClickListener = null;
        myLocationChangeListener = null;
        layerListener = null;
        polylineClickListener = null;
        polygonClickListener = null;
        groundOverlayClickListener = null;
        circleClickListener = null;
        markerDragListener = null;
        infoClickListener = null;
        infoWindowLongClickListener = null;
        infoWindowClickListener = null;
        urlRequestListener = null;
        vmpChangedListener = null;
    }

    /**
     * Each ensure method creates its collection on first use and empties it on every call.
     * bindController therefore starts its lists empty, and the adders call an ensure method only
     * while the field is still null, so adding never clears earlier entries.
     */
    private void ensureMarkerList() {
        if (markers == null) {
            markers = new LinkedList<>();
        }

        markers.clear();
    }

    private void ensureCustomPoiList() {
        if (customPois == null) {
            customPois = new LinkedList<>();
        }

        customPois.clear();
    }

    private void ensurePolylineList() {
        if (polylines == null) {
            polylines = new ArrayList<>();
        }

        polylines.clear();
    }

    private void ensurePolygonList() {
        if (polygons == null) {
            polygons = new ArrayList<>();
        }

        polygons.clear();
    }

    private void ensureNaviArrowList() {
        if (naviArrows == null) {
            naviArrows = new ArrayList<>();
        }

        naviArrows.clear();
    }

    private void ensureNaviLineList() {
        if (naviLines == null) {
            naviLines = new ArrayList<>();
        }

        naviLines.clear();
    }

    private void ensureGroundOverlayList() {
        if (groundOverlays == null) {
            groundOverlays = new ArrayList<>();
        }

        groundOverlays.clear();
    }

    private void ensureCircleList() {
        if (circles == null) {
            circles = new ArrayList<>();
        }

        circles.clear();
    }

    /**
     * bindController does not call this one or the navi arrow and navi line versions, so those
     * collections exist only after their first successful add.
     */
    private void ensureTileOverlayList() {
        if (tileOverlays == null) {
            tileOverlays = new ArrayList<>();
        }

        tileOverlays.clear();
    }

    /**
     * Same create-or-empty rule, but for the id-keyed heat map table.
     */
    private void ensureHeatMapMap() {
        if (heatMaps == null) {
            heatMaps = new HashMap<>();
        }

        heatMaps.clear();
    }

    /**
     * Raises the status flags, switches UI settings to vehicle navigation, then activates the
     * secondary source before the primary one with their callbacks.
     */
    private void startLocationTracking() {
        mapController.setStatus(true, true, true);
        uiSettings.setVehicleNavi(true);
        if (secondaryLocationSource != null) {
            secondaryLocationSource.activate(secondaryLocationCallback);
        }

        if (primaryLocationSource != null) {
            primaryLocationSource.activate(primaryLocationCallback);
        }

        // With no cached fix from either source, the flags just raised are lowered again until a
        // callback accepts a fix.
        if (primaryLocation == null && secondaryLocation == null) {
            resetStatus();
        }
    }

    /**
     * Reverses startLocationTracking. It also nulls both cached fixes, so old fixes are neither
     * returned nor used for the duplicate check after location is enabled again.
     */
    private void stopLocationTracking() {
        resetStatus();
        uiSettings.setVehicleNavi(false);
        if (secondaryLocationSource != null) {
            secondaryLocationSource.deactivate();
        }

        if (primaryLocationSource != null) {
            primaryLocationSource.deactivate();
        }

        primaryLocation = null;
        secondaryLocation = null;
    }

    // Derives target, zoom, tilt and bearing from an eye point looking at a target.
    private CameraPosition computeCameraPosition(ProjectionParams params) {
        // The eye and target positions are projected to Mercator. The eye keeps params.altitude as
        // its height, and the target sits at height zero.
        LatLng2 eye = params.eye;
        float altitude = params.altitude;
        LatLng2 target = params.target;
        Vector3 up = params.up;
        MercatorPoint eyePoint = MercatorProjection.toMercator(eye.longitude, eye.latitude);
        Vector3 eyeVector = new Vector3(eyePoint.x, eyePoint.y, altitude);
        MercatorPoint targetPoint = MercatorProjection.toMercator(target.longitude, target.latitude);
        double targetHeight = 0.0;
        // viewVector runs from the eye to the target. Since targetHeight is 0, its length is the
        // straight-line distance used for the zoom below.
        Vector3 viewVector = new Vector3(targetPoint.x, targetPoint.y, targetHeight).subtract(eyeVector);
        Vector3 zAxis = new Vector3(0.0, 0.0, 1.0);
        // backVector is the unit vector from the target toward the eye, so its dot product with
        // the z axis is the cosine of the tilt.
        Vector3 backVector = new Vector3(-viewVector.x, -viewVector.y, -viewVector.z);
        backVector.normalize();
        // Example: an eye straight above the target gives a dot product of 1 and a tilt of 0. A
        // back vector of (1, 0, 1)/√2 gives about 0.707 and a tilt of 45 degrees.
        double tilt = (float) Math.toDegrees(Math.acos(backVector.dot(zAxis)));
        MercatorPoint direction = new MercatorPoint(backVector.x, backVector.y);
        // A straight-down view has no horizontal part. The up vector then gives the heading, and
        // north (0, 1) is the last fallback when up is vertical too.
        if (direction.length() == 0.0) {
            direction = new MercatorPoint(up.x, up.y);
        }
        if (direction.length() == 0.0) {
            direction = new MercatorPoint(0.0, 1.0);
        }
        MercatorPoint south = new MercatorPoint(0.0, -1.0);
        double cross = south.cross(direction);
        // The dot product is divided only by direction's length, because south has length 1.
        // Example: direction (0, 1) gives dot −1, cosine −1 and acos 180 degrees, so the bearing
        // is 180 on either branch.
        double cosine = direction.dot(south) / direction.length();
        // The sign of the cross product chooses between acos and 360 minus acos. This spreads the
        // bearing over 0 to 360 instead of the 0 to 180 that acos gives alone.
        double bearing = cross > 0.0 ? Math.toDegrees(Math.acos(cosine)) : 360.0 - Math.toDegrees(Math.acos(cosine));
        double distance = viewVector.length();
        // Zoom comes from the controller's own mapping of distance to zoom, so this method needs a
        // bound controller.
        float zoom = (float) mapController.getZoomByDistanceToCenter(distance + targetHeight);
        return new CameraPosition(target, zoom, (float) tilt, (float) bearing);
    }

    private void flyCamera(CameraCommand command, int durationMs) {
        command.fly(this, durationMs);
    }

    /**
     * An update counts as handled only when CameraCommandResolver maps it to a command. Every
     * camera method that checks this ignores null or unknown updates without an error.
     */
    private static boolean isCameraHandled(CameraUpdateSource update) {
        return update != null && resolveCameraCommand(update) != null;
    }

    private static CameraCommand resolveCameraCommand(CameraUpdateSource update) {
        return CameraCommandResolver.resolve(update);
    }

    /**
     * Logs at warn level under the "IMap" tag, though callers use it for draw failures.
     */
    private void logInfo(String message) {
        RenderEngineLogger.warn("IMap", message);
    }

    @Override
    public void stopAnimation() {
        if (mapController != null) {
            mapController.stopAnimation();
        }
    }

    @Override
    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    @Override
    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    @Override
    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    /**
     * The controller is reset first when bound. The stored limits go back to 3 and 20 in either
     * case.
     */
    @Override
    public void resetZoom() {
        if (mapController != null) {
            mapController.resetZoomLevel();
        }

        minZoomLevel = 3.0F;
        maxZoomLevel = 20.0F;
    }

    public LayerCache getLayerCache() {
        return layerCache;
    }

    public boolean isLiteMode() {
        return liteMode;
    }

    public boolean isLaneEnabled() {
        return laneEnabled;
    }

    /**
     * Each call creates a new SqliteTileStore and keeps it in dataBaseChangedListener. The
     * controller receives it only if one is already bound.
     */
    public void registerDataBaseListener() {
        SqliteTileStore listener = new SqliteTileStore();
        dataBaseChangedListener = listener;
        if (mapController != null) {
            mapController.setDataBaseChangedListener(listener);
        }
    }

    /**
     * Same pattern for the offline download handler: a new OfflineTileProvider is stored on each
     * call and handed to the controller only when bound.
     */
    public void registerOfflineDataListener() {
        OfflineTileProvider listener = new OfflineTileProvider();
        offlineDataBaseChangedListener = listener;
        if (mapController != null) {
            mapController.setOfflineDataBaseChangedListener(listener);
        }
    }

    /**
     * Runs in this order: release the responder, drop listeners, stop the location sources and
     * status flags, release overlays, then null the controller and UI settings. Later calls mostly
     * take the null-controller paths, and getUiSettings builds a new UiSettingsImpl on demand.
     */
    public void destroy() {
        releaseGestureResponder();
        clearListeners();
        deactivateLocationSources();
        resetStatus();
        clearOverlays();

        mapController = null;
        uiSettings = null;
    }

    public void onResume() {
        if (mapController != null) {
            mapController.onAppResume();
        }
    }

    public void onPause() {
        if (mapController != null) {
            mapController.onAppPause();
        }
    }

    /**
     * Applies gesture settings only while a responder exists, so it does nothing after destroy.
     */
    void applyGestureSettings() {
        if (gestureResponder != null) {
            gestureResponder.applySettings();
        }
    }

    /**
     * Skipped once switchMapType has reached a controller. Otherwise the switch is deferred to a
     * later message on the calling thread's Looper, which new Handler() requires.
     */
    void scheduleMapTypeSwitch() {
        if (mapTypeSwitched) {
            return;
        }

        // The posted task reads mapType when it runs, not when it is posted, and does nothing if
        // no controller is bound by then.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mapController == null) {
                    return;
                }

                mapController.switchMapType(mapType);
            }
        });
    }

    public boolean isLiteModeActive() {
        return liteMode;
    }

    MapController getMapController() {
        return mapController;
    }

    HWMap.OnMarkerClickListener getMarkerClickListener() {
        return markerClickListener;
    }

    HWMap.OnMarkerDragListener getMarkerDragListener() {
        return markerDragListener;
    }

    HWMap.OnNaviStateListener getPolylineClickListener() {
        return polylineClickListener;
    }

    HWMap.OnNaviFeatureListener getPolygonClickListener() {
        return polygonClickListener;
    }

    HWMap.OnPoiClickListener getCustomPoiClickListener() {
        return customPoiClickListener;
    }

    HWMap.OnTrafficListener getGroundOverlayClickListener() {
        return groundOverlayClickListener;
    }

    HWMap.OnLanePickListener getCircleClickListener() {
        return circleClickListener;
    }

    HWMap.OnLaneGuideListener getNaviLineClickListener() {
        return naviLineClickListener;
    }

    List<BaseMarker> getMarkers() {
        return markers;
    }

    HWMap.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    HWMap.OnMyLocationClickListener getMyLocationClickListener() {
        return myLocationClickListener;
    }

    List<CustomPoi> getCustomPois() {
        return customPois;
    }

    /**
     * Converts a longitude, latitude and zoom to a tile id through the controller.
     */
    @Override
    public TileId getTileId(double longitude, double latitude, int zoom) {
        return mapController.getTileIdFromLonLat(longitude, latitude, zoom);
    }

    /**
     * As with the other overlay adders, an invalid circle is still returned to the caller, but
     * only a valid one is added to circles, and only listed overlays are released by
     * clearOverlays.
     */
    @Override
    public CircleDelegate addCircle(CircleOptions options) {
        CircleItem circle = new CircleItem(this, options);
        if (!circle.isValid()) {
            logInfo("cannot draw circle !");
            return circle;
        }

        if (circles == null) {
            ensureCircleList();
        }

        circles.add(circle);
        return circle;
    }

    /**
     * Returns null for null options, for an id already in customLayers, or when create fails. In
     * all three cases nothing is stored.
     */
    @Override
    public InfoWindowDelegate addCustomLayer(CustomLayerOptions options, String title) {
        if (options == null) {
            return null;
        }

        if (customLayers == null) {
            customLayers = new HashMap<>();
        }

        // The duplicate check looks at ids only, so a layer removed through removeCustomLayer
        // frees its id for reuse.
        if (customLayers.containsKey(options.id)) {
            Log.e("IMap", "addCustomLayer: map already exxist" + options.id);
            return null;
        }

        InfoWindowDelegate customLayerImpl = new CustomLayerImpl(this);
        if (!customLayerImpl.create(options, title)) {
            return null;
        }

        customLayers.put(options.id, customLayerImpl);
        return customLayerImpl;
    }

    /**
     * create runs outside the lock. Only the list check and insert are guarded, so lookups from
     * other threads never see a half-updated list.
     */
    @Override
    public CustomPoiDelegate addCustomPoi(CustomPoiOptions options) {
        CustomPoi customPoi = new CustomPoi(this);
        if (!customPoi.create(options)) {
            logInfo("cannot add custom poi!");
            return customPoi;
        }

        synchronized (lock) {
            if (customPois == null) {
                ensureCustomPoiList();
            }

            customPois.add(customPoi);
            return customPoi;
        }
    }

    @Override
    public GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlayImpl groundOverlay = new GroundOverlayImpl(this, options);
        if (groundOverlay.isValid()) {
            if (groundOverlays == null) {
                ensureGroundOverlayList();
            }

            groundOverlays.add(groundOverlay);
            return groundOverlay;
        } else {
            logInfo("cannot draw groundOverlay!");
            return groundOverlay;
        }
    }

    /**
     * No validation beyond the id: a duplicate id returns null and leaves the existing heat map in
     * place.
     */
    @Override
    public HeatMapDelegate addHeatMap(String id, MapStyle style) {
        if (heatMaps == null) {
            ensureHeatMapMap();
        }

        if (heatMaps.containsKey(id)) {
            Log.e("IMap", "addHeatMap: map already exxist" + id);
            return null;
        }

        HeatMapImpl heatMap = new HeatMapImpl(this, id, style);
        heatMaps.put(id, heatMap);
        return heatMap;
    }

    /**
     * The lane guide is returned whether or not it was added, and it is not kept in any collection
     * here.
     */
    @Override
    public LaneGuideDelegate addLaneGuide(LaneGuideOptions options) {
        LaneGuideImpl laneGuideImpl = new LaneGuideImpl(this, options);
        if (!laneGuideImpl.isAdded()) {
            logInfo("cannot draw lane guide!");
        }

        return laneGuideImpl;
    }

    /**
     * A layer whose init fails gives null. A successful one goes into a lazily created LayerCache,
     * and a listener on that cache makes taps start feature picks.
     */
    @Override
    public LayerDelegate addLayer(LayerOption option) {
        MapLayer mapLayer = new MapLayer(this);
        if (!mapLayer.init(option)) {
            return null;
        }

        if (layerCache == null) {
            layerCache = new LayerCache();
        }

        layerCache.add(mapLayer);
        return mapLayer;
    }

    /**
     * A marker that fails applyOptions gets the tag "addMarkerFalse" and is returned without being
     * listed. A listed marker receives the current info-window listeners, so markers added after a
     * setter behave like the ones it already updated.
     */
    @Override
    public MarkerDelegate addMarker(MarkerOptions2 options) {
        MarkerImpl marker = new MarkerImpl(this, mapView);
        if (!marker.applyOptions(options)) {
            logInfo("cannot draw marker !");
            marker.setTag("addMarkerFalse");
            return marker;
        }

        if (markers == null) {
            ensureMarkerList();
        }

        markers.add(marker);
        marker.setOnInfoWindowClickListener(infoWindowClickListener);
        marker.setOnInfoClickListener(infoClickListener);
        marker.setOnInfoWindowLongClickListener(infoWindowLongClickListener);
        return marker;
    }

    @Override
    public NaviArrowDelegate addNaviArrow(NaviArrowOptions options) {
        NaviArrowImpl arrow = new NaviArrowImpl(this, options);
        if (arrow.isValid()) {
            if (naviArrows == null) {
                ensureNaviArrowList();
            }

            naviArrows.add(arrow);
            return arrow;
        } else {
            logInfo("cannot draw NaviArrow !");
            return arrow;
        }
    }

    @Override
    public NaviLineDelegate addNaviLine(NaviLineOptions options) {
        NaviLineItem naviLineImpl = new NaviLineItem(this, options);
        if (naviLineImpl.isValid()) {
            if (naviLines == null) {
                ensureNaviLineList();
            }

            naviLines.add(naviLineImpl);
            return naviLineImpl;
        } else {
            logInfo("cannot draw NaviLine !");
            return naviLineImpl;
        }
    }

    @Override
    public PolygonHandle addPolygon(PolygonOptions options) {
        PolygonItem polygonImpl = new PolygonItem(this, options);
        if (polygonImpl.isValid()) {
            if (polygons == null) {
                ensurePolygonList();
            }

            polygons.add(polygonImpl);
            return polygonImpl;
        } else {
            logInfo("cannot draw polygon !");
            return polygonImpl;
        }
    }

    @Override
    public PolylineItem addPolyline(PolylineOptions options) {
        PolylineImpl polylineImpl = new PolylineImpl(this, options);
        if (polylineImpl.isValid()) {
            if (polylines == null) {
                ensurePolylineList();
            }

            polylines.add(polylineImpl);
            return polylineImpl;
        }

        logInfo("cannot draw polyline !");
        return polylineImpl;
    }

    /**
     * Only a created overlay is listed and attached to the shared TileOverlayManager.
     * ensureTileOverlayManager builds that manager on the first overlay and refreshes its camera
     * each time.
     */
    @Override
    public Destroyable addTileOverlay(TileOverlaySpec options) {
        TileOverlayImpl tileOverlayImpl = new TileOverlayImpl(this, options);
        if (tileOverlayImpl.isCreated()) {
            if (tileOverlays == null) {
                ensureTileOverlayList();
            }

            tileOverlays.add(tileOverlayImpl);
            tileOverlayImpl.attach(ensureTileOverlayManager());
        } else {
            logInfo("cannot draw TileOverlay !");
        }

        return tileOverlayImpl;
    }

    @Override
    public String getLangType() {
        return language;
    }

    @Override
    public void setAutoZoomSpeed(double speed) {
        if (mapController == null) {
            return;
        }

        mapController.setAutoZoomSpeed(speed);
    }

    @Override
    public void setAutoZoomMinLevel(float zoom) {
        setAutoZoomRange(zoom, autoZoomMaxLevel);
    }

    /**
     * Clamps the range into 3 to 20 and keeps it only if the controller accepts it. The
     * single-bound setters route through here with the stored other bound.
     */
    @Override
    public void setAutoZoomRange(float minZoom, float maxZoom) {
        // The no-change check compares the raw arguments before clamping. With the defaults, (15,
        // 17.5) returns here without reaching the controller.
        if (Math.abs(minZoom - autoZoomMinLevel) < 1e-6 && Math.abs(maxZoom - autoZoomMaxLevel) < 1e-6) {
            return;
        }

        if (mapController == null) {
            return;
        }

        // Example: (2, 25) is clamped to (3, 20). A range still inverted after clamping, such as
        // (18, 16), is dropped silently.
        if (minZoom < 3.0F) {
            minZoom = 3.0F;
        }

        if (maxZoom > 20.0F) {
            maxZoom = 20.0F;
        }

        if (minZoom > maxZoom) {
            return;
        }

        // The stored range changes only when the controller accepts it, so getAutoZoomMinLevel and
        // getAutoZoomMaxLevel always report the last accepted range.
        if (mapController.setAutoZoomLevel(minZoom, maxZoom)) {
            autoZoomMinLevel = minZoom;
            autoZoomMaxLevel = maxZoom;
        }
    }

    @Override
    public void setAutoZoomMarkerScreenPosition(int x, int y) {
        if (mapController == null) {
            return;
        }

        mapController.setAutoZoomMarkerScreenPosition(x, y);
    }

    @Override
    public void setAutoZoomCrossingPoints(int distance, LatLng2 center) {
        if (mapController == null) {
            return;
        }

        mapController.setAutoZoomCrossingPoints(distance, center);
    }

    @Override
    public void setAutoZoomCrossingPointsWithType(int distance, LatLng2 center, int type) {
        if (mapController == null) {
            return;
        }

        mapController.setAutoZoomCrossingPointsWithType(distance, center, type);
    }

    @Override
    public void setHybridDbVersion(int type, String version) {
        if (mapController != null && version != null) {
            mapController.setHybricDbVersion(type, version);
        }
    }

    @Override
    public void setHybridDataBaseState(int type, boolean enabled) {
        if (mapController != null) {
            if (enabled) {
                // The database listener is registered only when the database state is turned on.
                registerDataBaseListener();
            }

            mapController.setHybricDataBaseState(type, enabled);
        }
    }

    @Override
    public void setTrafficIncidentDisplayByEventCode(int eventCode, int[] groupIds, boolean enabled) {
        if (mapController == null) {
            return;
        }

        mapController.setTrafficIncidentDisplayByEventCode(eventCode, groupIds, enabled);
    }

    /**
     * Clears any pending cancelable callback, then jumps straight to the resolved command.
     */
    @Override
    public void moveCamera(CameraUpdateSource update) {
        if (isCameraHandled(update)) {
            setCancelableCallback(null);
            moveCameraNow(resolveCameraCommand(update));
        }
    }

    /**
     * A null marker or a marker with an empty id is ignored. In lite mode the update becomes a
     * plain move, and otherwise the camera follows the marker's numeric id.
     */
    @Override
    public void animateCamera(CameraUpdateSource update, long duration, MarkerHandle marker) {
        if (marker == null) {
            return;
        }

        // The id must be the six-character prefix followed by digits. Anything else makes
        // substring or parseInt throw.
        if (marker.getId().isEmpty()) {
            logInfo("marker ID empty!");
            return;
        }

        if (liteMode) {
            moveCamera(update);
        } else {
            // The callback is cleared right after the follow animation starts, and only if the
            // update resolved.
            if (isCameraHandled(update)) {
                // Native ids follow the "marker" prefix of the object id.
                animateCameraFollowingMarker(resolveCameraCommand(update), (int) duration,
                        Integer.parseInt(marker.getId().substring(6)));
                setCancelableCallback(null);
            }
        }
    }

    /**
     * Needs both handles. An empty marker id or navi line id is logged through errorMsg and
     * nothing moves. Lite mode turns the call into a plain move.
     */
    @Override
    public void animateCameraWithPadding(CameraUpdateSource update, long duration,
                                         MarkerHandle marker, NaviLineHandle naviLine, int padding) {
        if (marker == null || naviLine == null) {
            return;
        }

        String errorMsg;
        if (marker.getId().isEmpty()) {
            errorMsg = "marker ID empty!";
        } else if (naviLine.getId().isEmpty()) {
            errorMsg = "naviline ID empty!";
        } else if (liteMode) {
            moveCamera(update);
            return;
        } else {
            if (isCameraHandled(update)) {
                // The navi line id drops an eight-character prefix, the way marker ids drop six.
                // An id whose remainder is "3" yields 3, and a non-numeric remainder throws.
                animateCameraFollowingMarkerOnNaviLine(resolveCameraCommand(update), (int) duration,
                        Integer.parseInt(marker.getId().substring(6)),
                        Integer.parseInt(naviLine.getId().substring(8)), padding);
                setCancelableCallback(null);
            }

            return;
        }

        logInfo(errorMsg);
    }

    /**
     * Lite mode always jumps and does not store the callback. A zero duration also jumps, then the
     * callback is stored after moveCamera has cleared it. Otherwise the update animates over the
     * duration cast to int.
     */
    @Override
    public void animateCameraWithCallback(CameraUpdateSource update, long duration,
                                          HWMap.CancelableCallback callback) {
        if (liteMode) {
            moveCamera(update);
            return;
        }

        // Example: duration 0 jumps at once, while 500 animates for 500 ms. An update that does
        // not resolve still has its callback stored.
        if (duration == 0L) {
            moveCamera(update);
        } else if (isCameraHandled(update)) {
            animateCameraOver(resolveCameraCommand(update), (int) duration);
        }

        setCancelableCallback(callback);
    }

    /**
     * Uses a default of 250 ms.
     */
    @Override
    public void animateCameraWithCallback(CameraUpdateSource update, HWMap.CancelableCallback callback) {
        animateCameraWithCallback(update, 250L, callback);
    }

    void setMapOptions(MapOptions options) {
        mapOptions = options;
    }

    /**
     * The primary source is activated here only while location is enabled. Otherwise it is stored,
     * and startLocationTracking activates it later.
     */
    @Override
    public void setLocationSource(LocationProvider source) {
        if (primaryLocation == null) {
            resetStatus();
        }

        // Set before the source is checked, so an enabled call with null returns below with
        // following still true, the old primary source kept and the view not notified.
        followingLocation = true;
        if (locationEnabled) {
            if (source == null) {
                return;
            }

            primaryLocationSource = source;
            source.activate(primaryLocationCallback);
        } else {
            // While disabled, a null source turns following off, which lets the secondary source
            // feed fixes once location is enabled.
            if (source == null) {
                followingLocation = false;
            }

            primaryLocationSource = source;
        }

        // Tells the view that a location source is present.
        mapView.setLocationSourceActive(true);
    }

    /**
     * Does nothing without a controller or position. The fly parameters reach the controller
     * before the mode is chosen, so they are set even when lite mode or a zero duration makes this
     * a plain move. In lite mode no callback is stored.
     */
    @Override
    public void flyCameraTo(CameraPosition position, long duration, float speed,
                            HWMap.CancelableCallback callback) {
        if (mapController != null && position != null) {
            mapController.setFlyAnimate(position.target, position.zoom, position.bearing, position.tilt, speed);
            CameraUpdateSource update = CameraUpdateBuilder.newCameraPosition(position);
            if (liteMode) {
                moveCamera(update);
                return;
            }

            if (duration == 0L) {
                moveCamera(update);
            } else if (isCameraHandled(update)) {
                flyCamera(resolveCameraCommand(update), (int) duration);
            }

            setCancelableCallback(callback);
        }
    }

    /**
     * Discards the animation state that bindLaneGuide returns.
     */
    @Override
    public void updateLaneGuideCamera(CameraPosition position, long duration, MarkerHandle marker,
                                      LaneGuideHandle laneGuide) {
        bindLaneGuide(position, duration, marker, laneGuide);
    }

    /**
     * Flies with a fixed speed of 1.42.
     */
    @Override
    public void animateCameraTo(CameraPosition position, long duration,
                                HWMap.CancelableCallback callback) {
        flyCameraTo(position, duration, 1.42F, callback);
    }

    /**
     * Needs a bound controller, because computeCameraPosition asks it for the zoom. The result is
     * applied as an immediate move that clears any cancelable callback.
     */
    @Override
    public void setMapProjection(ProjectionParams params) {
        CameraUpdateSource update = CameraUpdateBuilder.newCameraPosition(computeCameraPosition(params));
        if (isCameraHandled(update)) {
            setCancelableCallback(null);
            moveCameraNow(resolveCameraCommand(update));
        }
    }

    @Override
    public void setCameraBounds(BoundsArea bounds) {
        if (mapController == null) {
            return;
        }

        mapController.setBoundsForCamera(bounds);
    }

    /**
     * Unlike setCameraBounds, this also waits for the controller to report a successful init.
     */
    @Override
    public void setBoundsCenter(BoundsArea bounds, LatLng2 center, int padding) {
        if (mapController == null || !mapController.isInitSuccess()) {
            return;
        }

        mapController.setLatLngBoundsCenter(bounds, center, padding);
    }

    /**
     * Removes the layer only from this map's table, keyed by its id.
     */
    public void removeCustomLayer(InfoWindowDelegate customLayer) {
        if (customLayers != null) {
            customLayers.remove(customLayer.getId());
        }
    }

    /**
     * Stored for markers added later and pushed to every listed marker now. The two setters below
     * follow the same rule.
     */
    @Override
    public void setOnInfoWindowClickListener(MapCore.InfoWindowClickListener listener) {
        infoWindowClickListener = listener;
        if (markers == null) {
            return;
        }

        for (BaseMarker marker : markers) {
            marker.setOnInfoWindowClickListener(infoWindowClickListener);
        }
    }

    @Override
    public void setOnInfoClickListener(MapCore.InfoClickListener listener) {
        infoClickListener = listener;

        if (markers == null) {
            return;
        }
        for (BaseMarker marker : markers) {
            marker.setOnInfoClickListener(infoClickListener);
        }
    }

    @Override
    public void setOnInfoWindowLongClickListener(MapCore.InfoWindowLongClickListener listener) {
        infoWindowLongClickListener = listener;

        if (markers == null) {
            return;
        }
        for (BaseMarker marker : markers) {
            marker.setOnInfoWindowLongClickListener(infoWindowLongClickListener);
        }
    }

    /**
     * Handed to the responder, so a call after destroy has no effect.
     */
    @Override
    public void setOnRenderCompleteListener(MapCore.RenderCompleteListener listener) {
        if (gestureResponder != null) {
            gestureResponder.setRenderCompleteCallback(listener);
        }
    }

    @Override
    public void setOnMyLocationButtonClickListener(MapCore.MyLocationButtonClickListener listener) {
        mapView.setOnMyLocationButtonClickListener(listener);
    }

    @Override
    public void setOnFeatureClickListener(MapCore.FeatureClickListener listener) {
        featureClickListener = listener;
    }

    @Override
    public void setOnTrafficIncidentClickListener(MapCore.TrafficIncidentClickListener listener) {
        trafficIncidentClickListener = listener;
    }

    @Override
    public void setSnapshotCallback(MapCore.SnapshotCallback callback, Bitmap bitmap) {
        if (gestureResponder == null) {
            return;
        }

        gestureResponder.setFrameCallback(callback, bitmap);
    }

    /**
     * The list is changed under the shared lock.
     */
    public void removeCustomPoi(CustomPoi customPoi) {
        synchronized (lock) {
            customPois.remove(customPoi);
        }
    }

    /**
     * The layer's level is the key both in the cache and in the controller.
     */
    public void removeLayer(MapLayer layer) {
        if (layerCache != null) {
            layerCache.remove(layer.getLevel());
        }

        if (mapController != null) {
            mapController.removeLayer(layer.getLevel());
        }
    }

    /**
     * Most features need this call first. It records lite mode and attaches the controller to the
     * responder the constructor created, then installs listeners.
     */
    void bindController(MapController controller, boolean liteMode) {
        mapController = controller;
        this.liteMode = liteMode;
        if (uiSettings != null) {
            uiSettings.setLiteMode(liteMode);
        }

        // The existing responder gets the controller first, and initGestureResponder then
        // registers that same responder for taps, long presses and gestures.
        MapInteractionController.setController(gestureResponder, controller);
        initGestureResponder();
        // These six lists are created or emptied on every bind, so entries added before binding
        // leave them. Navi arrows, navi lines, tile overlays and heat maps are not touched.
        ensureMarkerList();
        ensureCustomPoiList();
        ensurePolylineList();
        ensurePolygonList();
        ensureCircleList();
        ensureGroundOverlayList();
    }

    @Override
    public void setErrorReportListener(HWMap.EngineErrorListener listener) {
        if (mapController == null) {
            return;
        }

        mapController.setErrorReportListener(listener);
    }

    @Override
    public void setCameraMoveListener(HWMap.CameraMoveCallback listener) {
        cameraMoveListener = listener;
    }

    /**
     * This and the following camera listener setters forward straight to the controller and do not
     * store the listener, so a call before bindController has no effect.
     */
    @Override
    public void setOnCameraChangeListener(HWMap.OnCameraChangeListener callback) {
        if (mapController == null) {
            return;
        }

        mapController.setOnCameraChangeListener(callback);
    }

    @Override
    public void setOnCameraIdleListener(HWMap.OnCameraIdleListener callback) {
        if (mapController == null) {
            return;
        }

        mapController.setOnCameraIdleListener(callback);
    }

    @Override
    public void setOnCameraMoveCanceledListener(HWMap.OnCameraMoveCanceledListener callback) {
        if (mapController == null) {
            return;
        }

        mapController.setOnCameraMoveCanceledListener(callback);
    }

    @Override
    public void setOnCameraMoveListener(HWMap.OnCameraMoveListener callback) {
        if (mapController == null) {
            return;
        }

        mapController.setOnCameraMoveListener(callback);
    }

    @Override
    public void setOnCameraMoveStartedListener(HWMap.OnCameraMoveStartedListener callback) {
        if (mapController == null) {
            return;
        }

        mapController.setOnCameraMoveStartedListener(callback);
    }

    @Override
    public void setOnCircleClickListener(HWMap.OnLanePickListener listener) {
        circleClickListener = listener;
    }

    @Override
    public void setOnCustomPoiClickListener(HWMap.OnPoiClickListener listener) {
        customPoiClickListener = listener;
    }

    @Override
    public void setFeatureCompleteListener(final HWMap.OnFeatureCompleteListener callback, int left, int top) {
        mapController.setFeatureCompleteListener(callback, left, top);
    }

    @Override
    public void setOnGroundOverlayClickListener(HWMap.OnTrafficListener listener) {
        groundOverlayClickListener = listener;
    }

    @Override
    public void setMapClickListener(HWMap.OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /**
     * Stored as well as applied, so initGestureResponder can reapply it to a rebuilt responder.
     */
    @Override
    public void setLongClickListener(HWMap.OnMapLongClickListener listener) {
        if (gestureResponder != null) {
            gestureResponder.setLongClickListener(listener);
        }

        mapLongClickListener = listener;
    }

    @Override
    public void setOnMapTouchListener(HWMap.OnMapTouchListener callback) {
        if (mapController == null) {
            return;
        }

        mapController.setOnMapTouchListener(callback);
    }

    @Override
    public void setMarkerClickListener(HWMap.OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    @Override
    public void setMarkerDragListener(HWMap.OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    @Override
    public void setMyLocationChangeListener(HWMap.OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    @Override
    public void setLayerListener(HWMap.OnLayerListener listener) {
        layerListener = listener;
    }

    @Override
    public void setOnNaviLineClickListener(HWMap.OnLaneGuideListener listener) {
        naviLineClickListener = listener;
    }

    @Override
    public void setOnPolygonClickListener(HWMap.OnNaviFeatureListener listener) {
        polygonClickListener = listener;
    }

    @Override
    public void setOnPolylineClickListener(HWMap.OnNaviStateListener listener) {
        polylineClickListener = listener;
    }

    @Override
    public void setOnTrafficDataListener(HWMap.OnTrafficDataListener listener) {
        trafficDataListener = listener;
        if (mapController != null) {
            applyTrafficDataListener();
        }
    }

    @Override
    public void setOnUrlCancelListener(HWMap.TileCancelListener listener) {
        urlCancelListener = listener;
        if (mapController != null) {
            applyUrlCancelListener();
        }
    }

    /**
     * Stored, and applied right away when a controller is bound. Applying it also moves the camera
     * to the options' start position, as applyUrlRequestListener does.
     */
    @Override
    public void setOnUrlRequestListener(HWMap.TileLoader listener) {
        urlRequestListener = listener;
        if (mapController != null) {
            applyUrlRequestListener();
        }
    }

    @Override
    public void setOnVmpChangedListener(HWMap.VmpChangedLoader listener) {
        vmpChangedListener = listener;
        if (mapController != null) {
            applyVmpChangedListener();
        }
    }

    /**
     * Stored even without a controller, so getLangType reports it either way.
     */
    @Override
    public void setLangType(String langType) {
        if (mapController != null) {
            mapController.setLangType(langType);
        }

        language = langType;
    }

    /**
     * An empty name is ignored. A render is requested only when the controller reports that it
     * deleted something.
     */
    @Override
    public void deleteTiles(String name, int count) {
        if (mapController == null) {
            return;
        }

        if (name.isEmpty()) {
            return;
        }

        if (mapController.deleteTiles(name, count)) {
            mapController.requestRender();
        }
    }

    @Override
    public void setBubbleViewAreaRects(List<List<Integer>> areas) {
        if (mapController == null) {
            return;
        }

        mapController.setBubbleViewAreaRects(areas);
    }

    @Override
    public void printRenderDebugLog(boolean enabled) {
        if (mapController != null) {
            mapController.printRenderDebugLog(enabled);
        }
    }

    @Override
    public void setZoomByFixedPoint(boolean enable, float x, float y) {
        if (mapController == null || liteMode) {
            return;
        }

        mapController.setZoomByFixedPoint(enable, x, y);
    }

    /**
     * The lane flag changes only after the controller accepts it. A failure is logged, and the
     * state and zoom cap are left as they were.
     */
    @Override
    public void setLaneEnabled(boolean enabled, int naviStyle) {
        if (mapController == null) {
            Log.e("IMap", "setLaneEnabled: mController is null!");
            return;
        }

        if (!mapController.setLaneEnabled(enabled, naviStyle)) {
            Log.i("IMap", "setLaneEnabled: failed!");
            return;
        }

        laneEnabled = enabled;
        // With lanes on, the controller's max is the stored max capped at 22. Turning lanes off
        // resets naviStyle, caps at 20 and first zooms out if the camera is beyond that; the
        // stored maxZoomLevel field itself is unchanged. Example: stored 22 with the camera at
        // 21.5 moves the camera to zoom 20.
        float maxZoomLevel = Math.min(this.maxZoomLevel, 22.0F);
        if (!enabled) {
            this.naviStyle = 0;
            maxZoomLevel = Math.min(this.maxZoomLevel, 20.0F);
            if (currentCamera().zoom > maxZoomLevel) {
                moveCamera(CameraUpdateBuilder.newZoom(maxZoomLevel));
            }
        }

        mapController.setMaxZoomLevel(maxZoomLevel);
    }

    @Override
    public void setTrafficIncidentDisplay(int[] groups, boolean enabled) {
        if (mapController == null) {
            return;
        }

        mapController.setTrafficIncidentDisplay(groups, enabled);
    }

    @Override
    public boolean setViewPoint(int viewPoint) {
        if (mapController == null || liteMode) {
            return false;
        }

        return mapController.setViewPoint(viewPoint);
    }

    /**
     * Negative values are raised to zero before the call. Example: (−5, 10, 0, −1) becomes (0, 10,
     * 0, 0). The clamped-rectangle methods further down follow the same rule.
     */
    @Override
    public boolean setPadding(int left, int top, int right, int bottom) {
        if (mapController == null) {
            return false;
        }

        int l = left;
        int t = top;
        int r = right;
        int b = bottom;
        if (left < 0) {
            l = 0;
        }

        if (top < 0) {
            t = 0;
        }

        if (right < 0) {
            r = 0;
        }

        if (bottom < 0) {
            b = 0;
        }

        // UI settings reapply their padding only after the controller has accepted it.
        boolean padded = mapController.setPadding(l, t, r, b);
        if (padded) {
            uiSettings.applyPadding();
        }

        return padded;
    }

    @Override
    public boolean setDataReuse(int layerFlags, List<Integer> layerIds) {
        if (mapController == null || layerIds == null) {
            return false;
        }

        return mapController.setDataReuse(layerFlags, layerIds);
    }

    /**
     * Type 0 adds a guide arrow at the options' position and spacing. Type 1 builds a fence from
     * the points, and any other type returns false.
     */
    @Override
    public boolean applyFenceOptions(FenceOptions options) {
        if (mapController == null || options == null) {
            return false;
        }

        int type = options.getType();
        if (type == 0) {
            return mapController.addGuideArrow(options.getPosition().longitude, options.getPosition().latitude,
                    options.getSpace());
        } else if (type == 1) {
            boolean close = options.isClose();
            boolean clockwise = options.isClockwise();
            int width = options.getWidth();
            int outlineColor = options.getOutlineColor();
            // Passes −1 as the second fence argument.
            return mapController.buildFence(options.getPoints(), -1, close, clockwise, width, outlineColor);
        } else {
            return false;
        }
    }

    /**
     * The day or night look follows the controller's current style after the load, even if the
     * load failed. The return value reports only the load itself.
     */
    @Override
    public boolean loadRawResourceStyle(RawStyle style) {
        if (mapController == null) {
            return false;
        }

        boolean loaded = mapController.loadRawResourceStyle(style);
        if (mapController.getCurrentMapStyle() == 1) {
            activateNightMode();
            mapView.setBackgroundColor(Color.WHITE);
        } else {
            activateDayMode();
            mapView.setBackgroundColor(Color.BLACK);
        }

        mapController.requestRender();
        return loaded;
    }

    @Override
    public boolean setLodInNavi(boolean enabled, double x, double y, int size) {
        if (mapController == null) {
            return false;
        }

        return mapController.setLodinNavi(enabled, x, y, size);
    }

    ArrayList<PolylineItem> getPolylines() {
        return polylines;
    }

    ArrayList<PolygonItem> getPolygons() {
        return polygons;
    }

    ArrayList<NaviArrowImpl> getNaviArrows() {
        return naviArrows;
    }

    ArrayList<NaviLineItem> getNaviLines() {
        return naviLines;
    }

    ArrayList<GroundOverlayImpl> getGroundOverlays() {
        return groundOverlays;
    }

    ArrayList<CircleItem> getCircles() {
        return circles;
    }

    ArrayList<TileOverlayImpl> getTileOverlays() {
        return tileOverlays;
    }

    Map<String, HeatMapImpl> getHeatMaps() {
        return heatMaps;
    }

    MapCore.FeatureClickListener getFeatureClickListener() {
        return featureClickListener;
    }

    MapCore.TrafficIncidentClickListener getTrafficIncidentClickListener() {
        return trafficIncidentClickListener;
    }

    HWMap.OnMapClickListener getMapClickListener() {
        return mapClickListener;
    }

    HWMap.OnLayerListener getLayerListener() {
        return layerListener;
    }

    HWMap.CameraMoveCallback getCameraMoveListener() {
        return cameraMoveListener;
    }

    List<FutureHolder> getOverlayList() {
        return overlayList;
    }

    /**
     * Returns −1 when the position, guide or marker is null or the marker id is empty. It returns
     * 0 for lite mode or an unchanged target, and otherwise the controller's lane animation state
     * for the guide.
     */
    @Override
    public int bindLaneGuide(CameraPosition position, long duration, MarkerHandle marker, LaneGuideHandle laneGuide) {
        if (position != null && laneGuide != null && marker != null && !marker.getId().isEmpty()) {
            if (liteMode) {
                moveCamera(CameraUpdateBuilder.newCameraPosition(position));
                lastBoundLocation = position.target;
                return 0;
            }

            // A new guide id restarts binding: the next animation jumps, and the last target is
            // forgotten.
            if (!laneBindId.equals(laneGuide.getId())) {
                laneBindReset = true;
                laneBindId = laneGuide.getId();
                lastBoundLocation = null;
                Log.i("BindLaneGuide()-", "bind id is changed:" + laneBindId);
            }

            // equals(null) is false, so the first call after a reset always goes on.
            if (position.target.equals(lastBoundLocation)) {
                Log.i("BindLaneGuide()-", "location is not changed!");
                return 0;
            }

            // Native ids follow the "laneguide" prefix of the object id.
            int laneGuideId = Integer.parseInt(laneGuide.getId().substring(9));
            // The controller gives the path along the lane guide in Mercator coordinates.
            List<MercatorPoint> positions = mapController.animateBindPositions(position.target, laneGuideId);
            if (!positions.isEmpty()) {
                MercatorPoint lastPoint = MercatorProjection.fromMercator(positions.get(positions.size() - 1).x,
                        positions.get(positions.size() - 1).y);
                // The camera keeps the caller's zoom, tilt and bearing but targets the last point
                // of that path, converted back from Mercator.
                CameraPosition target = new CameraPosition(new LatLng2(lastPoint.y, lastPoint.x), position.zoom,
                        position.tilt, position.bearing);
                // Only the first animation after a guide change uses duration 0. Later calls
                // animate over the given duration.
                if (laneBindReset) {
                    duration = 0L;
                    laneBindReset = false;
                }

                animateCameraAlongLaneGuide(resolveCameraCommand(CameraUpdateBuilder.newCameraPosition(target)),
                        (int) duration, Integer.parseInt(marker.getId().substring(6)), positions);
                // Recorded only when a path was returned, so an empty path is tried again on the
                // next call with the same target.
                lastBoundLocation = position.target;
            }

            // Returned even when the path was empty.
            return mapController.getLaneAnimateState(laneGuideId);
        }

        Log.e("BindLaneGuide()-", "parameter exception!");
        return -1;
    }

    @Override
    public String getViewType() {
        return viewType;
    }

    @Override
    public String getDirByType(int type) {
        if (mapController != null) {
            return mapController.getDirbyType(type);
        }

        return "";
    }

    /**
     * Keeps the stored minimum and routes through setAutoZoomRange.
     */
    @Override
    public void setAutoZoomMaxLevel(float zoom) {
        setAutoZoomRange(autoZoomMinLevel, zoom);
    }

    @Override
    public void setCommonDir(int type, String dir) {
        if (mapController != null) {
            mapController.setCommonDir(type, dir);
        }
    }

    /**
     * Animates over a fixed 250 ms and clears any pending callback, or does a plain move in lite
     * mode.
     */
    @Override
    public void animateCamera(CameraUpdateSource update) {
        if (liteMode) {
            moveCamera(update);
            return;
        }

        if (isCameraHandled(update)) {
            animateCameraOver(resolveCameraCommand(update), 250);
            setCancelableCallback(null);
        }
    }

    /**
     * A null source is stored and nothing else happens. A non-null one is activated right away
     * only while location is enabled, and otherwise by startLocationTracking later.
     */
    @Override
    public void setSecondaryLocationSource(LocationProvider source) {
        secondaryLocationSource = source;
        if (source == null) {
            return;
        }

        if (locationEnabled) {
            source.activate(secondaryLocationCallback);
        }

        mapView.setLocationSourceActive(true);
    }

    void addCameraMoveListener(HWMap.OnCameraMoveListener callback) {
        if (mapController != null) {
            mapController.addCameraMoveListenerByController(callback);
        }
    }

    @Override
    public void setViewType(String type) {
        if (mapController != null) {
            mapController.setViewType(type);
        }

        viewType = type;
    }

    /**
     * Lite mode skips traffic entirely, and the call is logged even before a controller is bound.
     */
    @Override
    public void setTrafficEnabled(boolean enable) {
        if (liteMode) {
            RenderEngineLogger.verbose("IMap", "Skip setTrafficEnabled in LiteMode.");
            return;
        }

        if (mapController == null) {
            return;
        }

        if (enable) {
            mapController.setTrafficEnabled();
        } else {
            mapController.setTrafficDisabled();
        }
    }

    @Override
    public void setNaviDynamicFPS(boolean enabled, int desireFrameRate) {
        if (mapController == null) {
            return;
        }

        mapController.setNaviDynamicFPS(enabled, desireFrameRate);
    }

    @Override
    public void setTrafficStateDisplay(int[] results, boolean enabled) {
        if (mapController == null) {
            return;
        }

        mapController.setTrafficStateDisplay(results, enabled);
    }

    /**
     * Clamps negative edges to zero, as setPadding does, and returns the controller's result.
     */
    @Override
    public boolean cutTileRenderArea(int left, int top, int right, int bottom) {
        if (mapController == null) {
            return false;
        }

        int l = left;
        int t = top;
        int r = right;
        int b = bottom;
        if (left < 0) {
            l = 0;
        }

        if (top < 0) {
            t = 0;
        }

        if (right < 0) {
            r = 0;
        }

        if (bottom < 0) {
            b = 0;
        }

        return mapController.cutTileRenderArea(l, t, r, b);
    }

    /**
     * Without a controller, a warning is logged and a projection with no region, zero camera and
     * no controller is returned, and that one is not recorded in the history.
     */
    @Override
    public ProjectionDelegate getProjection() {
        if (mapController == null) {
            RenderEngineLogger.warn("IMap", "地图未初始化完成。");
            return new CapturedProjection(null, 0L, null);
        }

        long camera = mapController.captureCamera();
        CapturedProjection projection = new CapturedProjection(
                mapController.getVisibleRegion(), camera, mapController);
        // Once past 50000 entries, the oldest projection is dropped from the history, which keeps
        // it near that size.
        if (captureHistory.size() > 50000) {
            captureHistory.remove(0);
        }

        captureHistory.add(projection);
        return projection;
    }

    @Override
    public void terrain3DScale(float scale) {
        if (mapController == null) {
            return;
        }

        mapController.terrain3DScale(scale);
    }

    @Override
    public void setFrameTime(int milliseconds) {
        if (mapController == null) {
            return;
        }

        mapController.setFrameTime(milliseconds);
    }

    @Override
    public void setAutoZoomControlArea(int left, int top, int right, int bottom) {
        if (mapController == null) {
            return;
        }

        int l = left;
        int t = top;
        int r = right;
        int b = bottom;
        if (left < 0) {
            l = 0;
        }

        if (top < 0) {
            t = 0;
        }

        if (right < 0) {
            r = 0;
        }

        if (bottom < 0) {
            b = 0;
        }

        mapController.setAutoZoomControlArea(l, t, r, b);
    }

    void removeCameraMoveListener(HWMap.OnCameraMoveListener callback) {
        if (mapController != null) {
            mapController.removeCameraMoveListenerByController(callback);
        }
    }

    @Override
    public void setSurfaceContentDescription(String description) {
        if (mapView != null) {
            mapView.setSurfaceContentDescription(description);
        }
    }

    @Override
    public void set3dBuildingEnabled(boolean enabled) {
        if (mapController == null) {
            Log.e("IMap", "setLaneEnabled: mController is null!");
            return;
        }

        if (!mapController.set3dBuildingEnabled(enabled)) {
            Log.e("IMap", "set3DBuildingEnabled: failed!");
        }
    }

    @Override
    public void clearDataBase() {
        if (mapController != null) {
            mapController.delDataBase();
        }
    }

    /**
     * The cap is 22 with lanes on, otherwise 18 in lite mode or 20 in full mode, with a floor of
     * 3. Example: 25 in full mode without lanes gives 20, and 1 gives 3.
     */
    @Override
    public void setMaxZoomLevel(float zoom) {
        float maxLevel = isLiteMode() ? 18.0F : 20.0F;
        float max = Math.min(isLaneEnabled() ? 22.0F : maxLevel, zoom);
        max = Math.max(max, 3.0F);
        // minZoomLevel is written before setMinZoomLevel runs, so the nested call finds the limits
        // consistent and does not call back here.
        if (minZoomLevel > max) {
            minZoomLevel = max;
            setMinZoomLevel(max);
        }

        maxZoomLevel = max;
        // Before binding, currentCamera returns NaN, and the comparison is false, so the camera is
        // not moved.
        if (currentCamera().zoom > max) {
            moveCamera(CameraUpdateBuilder.newZoom(max));
        }

        if (mapController != null) {
            mapController.setMinZoomLevel(minZoomLevel);
            mapController.setMaxZoomLevel(maxZoomLevel);
        }
    }

    @Override
    public void setNaviType(int type) {
        if (mapController == null) {
            return;
        }

        mapController.setNaviType(type);
    }

    @Override
    public void setBubbleViewArea(int left, int top, int right, int bottom) {
        if (mapController == null) {
            return;
        }

        int l = left;
        int t = top;
        int r = right;
        int b = bottom;
        if (left < 0) {
            l = 0;
        }

        if (top < 0) {
            t = 0;
        }

        if (right < 0) {
            r = 0;
        }

        if (bottom < 0) {
            b = 0;
        }

        mapController.setBubbleViewArea(l, t, r, b);
    }

    @Override
    public void setStyleDir(String paths) {
        if (mapController != null) {
            mapController.setStyleDir(paths);
        }
    }

    @Override
    public void setStyleChangeAnimationEnable(boolean enabled) {
        if (mapController == null) {
            Log.e("IMap", "setStyleChangeAnimationEnable: mController is null!");
            return;
        }

        if (!mapController.setStyleChangeAnimationEnable(enabled)) {
            Log.e("IMap", "setStyleChangeAnimationEnable: failed!");
        }
    }

    /**
     * Same clamping as setMaxZoomLevel without the lane cap of 22. A new minimum above the current
     * maximum raises the maximum first.
     */
    @Override
    public void setMinZoomLevel(float zoom) {
        float maxLevel = isLiteMode() ? 18.0F : 20.0F;
        float max = Math.min(maxLevel, zoom);
        max = Math.max(max, 3.0F);
        if (maxZoomLevel < max) {
            maxZoomLevel = max;
            setMaxZoomLevel(max);
        }

        minZoomLevel = max;
        if (currentCamera().zoom < max) {
            moveCamera(CameraUpdateBuilder.newZoom(max));
        }

        if (mapController != null) {
            mapController.setMinZoomLevel(minZoomLevel);
            mapController.setMaxZoomLevel(maxZoomLevel);
        }
    }

    /**
     * Types outside 0 to 7 are ignored. A valid type is always stored, but the controller switch,
     * day look and mapTypeSwitched happen only when bound.
     */
    @Override
    public void switchMapType(int type) {
        boolean isValidType = type >= 0 && type <= 7;

        if (isValidType) {
            if (mapController != null) {
                mapController.switchMapType(type);
                activateDayMode();
                mapView.setBackgroundColor(Color.BLACK);
                mapTypeSwitched = true;
            }

            mapType = type;
        }
    }

    @Override
    public void setCommonRootDir(String dir) {
        if (mapController != null) {
            mapController.setCommonRootDir(dir);
        }
    }

    /**
     * Registers a fresh database listener only when turning the state on, and only while a
     * controller is bound.
     */
    @Override
    public void setDataBaseState(boolean status) {
        if (mapController != null) {
            if (status) {
                registerDataBaseListener();
            }
            mapController.setDataBaseState(status);
        }

    }

    @Override
    public boolean isTrafficEnabled() {
        return mapController.isTrafficEnabled();
    }

    @Override
    public void offlineFileReady(String path) {
        if (mapController == null) {
            return;
        }

        mapController.offlineFileReady(path);
    }

    @Override
    public void setDisasterRecovery(boolean enable) {
        if (mapController != null) {
            mapController.disasterRecoveryEnable(enable);
        }
    }

    /**
     * Accepts styles 0 to 6. naviStyle is stored only after the controller switches, and each
     * failure path logs its reason and returns false.
     */
    @Override
    public boolean setNaviStyle(int style) {
        boolean isValidStyle = (style >= 0 && style <= 6);
        String errorReason;

        if (!isValidStyle) {
            errorReason = "Invalid parameter!";
        } else if (mapController == null) {
            errorReason = "mController pointer is null!";
        } else {
            if (mapController.switchNaviStyle(style)) {
                naviStyle = style;
                // Styles 2, 4 and 6 take the night branch with a white background. All other
                // valid styles take the day branch with an opaque black background.
                if (style == 2 || style == 4 || style == 6) {
                    activateNightMode();
                    mapView.setBackgroundColor(Color.WHITE);
                } else {
                    activateDayMode();
                    mapView.setBackgroundColor(Color.BLACK);
                }
                mapController.requestRender();
                return true;
            }
            errorReason = "switchNaviStyle failed!";
        }
        RenderEngineLogger.error("IMap", errorReason);
        return false;
    }

    @Override
    public int[] getTrafficIncidentDisplay() {
        if (mapController != null) {
            return mapController.getTrafficIncidentDisplay();
        }
        return new int[0];

    }

    @Override
    public void setAutoZoom(boolean enable) {
        if (mapController == null) {
            return;
        }

        mapController.setAutoZoom(enable);
    }

    /**
     * Accepts styles 0 to 5. mapStyle is stored only after the controller switches, and a
     * NullPointerException from the controller is logged and reported as false.
     */
    @Override
    public boolean setMapStyle(final int style) {
        if (style < 0 || style > 5) {
            RenderEngineLogger.error("IMap", "Invalid parameter!");
            return false;
        }

        if (mapController == null) {
            RenderEngineLogger.error("IMap", "mController pointer is null!");
            return false;
        }

        try {
            boolean success = mapController.switchMapStyle(style);
            if (!success) {
                RenderEngineLogger.error("IMap", "switchNormalMapStyle failed!");
                return false;
            }

            mapStyle = style;
            int renderStyle = mapController.getCurrentMapStyle();
            // The night look is chosen from the style the controller reports afterwards, not from
            // the argument: 1, 3 or 5 give night with a white background.
            boolean isNightMode = (renderStyle == 1 || renderStyle == 3 || renderStyle == 5);
            if (isNightMode) {
                activateNightMode();
                mapView.setBackgroundColor(Color.WHITE);
            } else {
                activateDayMode();
                mapView.setBackgroundColor(Color.BLACK);
            }

            mapController.requestRender();
            return true;
        } catch (NullPointerException e) {
            RenderEngineLogger.error("IMap", "mController pointer is null!");
            return false;
        }
    }

    @Override
    public boolean offlineFileDelete(String path) {
        if (mapController != null) {
            return mapController.offlineFileDelete(path);
        }
        return false;
    }

    @Override
    public int[] getTrafficStateDisplay() {
        if (mapController != null) {
            return mapController.getTrafficStateDisplay();
        }
        return new int[0];

    }

    /**
     * Walks the list under the shared lock, matching on native id, and returns null when no POI
     * has that id.
     */
    public CustomPoi findCustomPoiById(int poiId) {
        synchronized (lock) {
            Iterator<CustomPoi> iterator = customPois.iterator();
            while (iterator.hasNext()) {
                CustomPoi customPoi = iterator.next();
                int currentId = customPoi.getNativeId();
                if (currentId == poiId) {
                    return customPoi;
                }
            }
        }

        return null;
    }

    @Override
    public void getFileLock() {
        if (mapController != null) {
            mapController.getFileLock();
        }
    }

    @Override
    public void setSkyImage(String path) {
        if (mapController != null) {
            mapController.setSkyImage(path);
        }
    }

    @Override
    public void setTiltUpdate(boolean enable) {
        if (mapController == null) {
            return;
        }

        mapController.setTiltUpdate(enable);
    }

    @Override
    public void releaseFileLock() {
        if (mapController != null) {
            mapController.releaseFileLock();
        }
    }

    /**
     * Registers a fresh offline download handler only when turning offline maps on, and only while
     * bound.
     */
    @Override
    public void setOfflineMapEnabled(boolean on) {
        if (mapController != null) {
            if (on) {
                registerOfflineDataListener();
            }
            mapController.offlineMapEnabled(on);
        }
    }

    @Override
    public void updateMapStyle() {
        if (mapController != null) {
            mapController.updateMapStyle();
        }
    }

    @Override
    public boolean render3DTerrain(boolean enabled) {
        if (mapController != null) {
            return mapController.render3DTerrain(enabled);

        }
        return false;
    }

    @Override
    public int getFrameTime() {
        if (mapController != null) {
            return mapController.getFrameTime();
        }
        return 0;

    }

    /**
     * Without a controller, the flag stays unchanged and a warning is logged. Otherwise the flag
     * is set before tracking starts or stops.
     */
    @Override
    public void setLocationEnabled(boolean value) {
        if (mapController == null) {
            RenderEngineLogger.warn("IMap", "地图未初始化完成。");
            return;
        }

        locationEnabled = value;
        if (value) {
            startLocationTracking();
        } else {
            stopLocationTracking();
        }
    }

    @Override
    public float getAutoZoomMinLevel() {
        return autoZoomMinLevel;
    }

    @Override
    public void setBuildingsEnabled(boolean show) {
        buildingsEnabled = show;
        if (mapController != null) {
            mapController.setBuildingsEnabled(show);
        }
    }

    @Override
    public float getAutoZoomMaxLevel() {
        return autoZoomMaxLevel;
    }

    @Override
    public void setDebugFlag(boolean visible) {
        if (mapController != null) {
            mapController.setDebugFlag(1, visible);
            mapController.setDebugFlag(2, visible);
            mapController.requestRender();
        }
    }

    @Override
    public List<TileId> getCurrentScreenTileIds() {
        if (mapController == null) {
            return null;
        }

        return mapController.getCurrentScreenTileIds();
    }

    /**
     * Long press is removed only when disabling in lite mode. Every other call, including
     * disabling in full mode, installs the responder and sets the flag true.
     */
    void updateLongPressResponder(boolean enabled) {
        if (!enabled && liteMode) {
            longPressEnabled = false;
            mapController.setLongPressResponder(null);
            return;
        }

        longPressEnabled = true;
        mapController.setLongPressResponder(gestureResponder);
    }

    @Override
    public void clearGuideArrow() {
        if (mapController != null) {
            mapController.clearGuideArrow();
        }
    }

    void setDeveloperMode(boolean enable) {
        if (mapController != null) {
            mapController.setDeveloper(enable);
        }
    }

    @Override
    public void hideFence() {
        if (mapController != null) {
            mapController.hideFence();
        }
    }

    /**
     * Before binding, or if the controller throws a NullPointerException, it returns a camera
     * whose fields are all NaN. Comparisons against those values are false, which the zoom setters
     * rely on.
     */
    @Override
    public final CameraPosition currentCamera() {
        if (mapController == null) {
            RenderEngineLogger.warn("IMap", "地图未初始化完成。");
            return new CameraPosition(new LatLng2(Double.NaN, Double.NaN),
                    Float.NaN, Float.NaN, Float.NaN);
        }

        try {
            LatLng2 target = mapController.getPosition();
            float zoom = (float) mapController.getZoom();
            float tilt = (float) mapController.getTilt();
            float rotation = (float) mapController.getRotation();
            return new CameraPosition(target, zoom, tilt, rotation);
        } catch (NullPointerException e) {
            RenderEngineLogger.warn("IMap", "地图未初始化完成。");
            return new CameraPosition(new LatLng2(Double.NaN, Double.NaN),
                    Float.NaN, Float.NaN, Float.NaN);
        }
    }

    @Override
    public int getMapType() {
        return mapType;
    }

    @Override
    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    @Override
    public boolean isLocationReady() {
        // Ready once location is enabled and a source is set to feed it.
        return locationEnabled && (primaryLocationSource != null || secondaryLocationSource != null);
    }

    /**
     * Reports the primary fix when a primary source is set, location is enabled and the primary is
     * followed; that fix can be null before the first one arrives. Otherwise it reports the
     * secondary fix when one exists and the primary is not followed, and in all other cases a new
     * Location with provider "Error".
     */
    @Override
    public Location getMyLocation() {
        Location location;
        if (primaryLocationSource != null && locationEnabled) {
            if (followingLocation) {
                location = primaryLocation;
            } else if (secondaryLocation == null || !locationEnabled || followingLocation) {
                location = new Location("Error");
            } else {
                location = secondaryLocation;
            }
        } else if (secondaryLocation == null || !locationEnabled || followingLocation) {
            location = new Location("Error");
        } else {
            location = secondaryLocation;
        }
        return location;
    }

    /**
     * Rebuilt on demand after destroy has nulled it, using whatever responder exists then.
     */
    @Override
    public UiSettingsDelegate getUiSettings() {
        if (uiSettings == null) {
            uiSettings = new UiSettingsImpl(gestureResponder, mapView);
        }

        return uiSettings;
    }

    /**
     * Width and height are 0 before binding or after destroy.
     */
    @Override
    public int getWidth() {
        if (mapController == null) {
            return 0;
        }

        return mapController.getWidth();
    }

    @Override
    public int getHeight() {
        if (mapController == null) {
            return 0;
        }

        return mapController.getHeight();
    }

    @Override
    public int getNaviStyle() {
        return naviStyle;
    }

    @Override
    public int getMapStyle() {
        return mapStyle;
    }

    /**
     * Releases every listed overlay and destroys captured projections, then the tile overlay
     * manager. Heat maps, custom layers and the layer cache are not touched here.
     */
    @Override
    public void clearOverlays() {
        MapUtils.releaseAll(markers);
        MapUtils.releaseAll(customPois);
        MapUtils.releaseAll(polylines);
        MapUtils.releaseAll(polygons);
        MapUtils.releaseAll(naviArrows);
        MapUtils.releaseAll(naviLines);
        MapUtils.releaseAll(circles);
        MapUtils.releaseAll(groundOverlays);
        MapUtils.releaseAll(tileOverlays);
        MapUtils.destroyAll(captureHistory);
        releaseTileOverlayManager();
    }

    /**
     * Result callback used by the two interfaces below, which report success, failure with a code
     * and message, or raw data.
     */
    public interface ResponseCallback {
        void onSuccess();

        void onFailure(String errorCode, String message);

        void onData(byte[] data);
    }

    /**
     * Download handler type stored by registerOfflineDataListener, which fills it with an
     * OfflineTileProvider and passes it to the controller.
     */
    public interface RequestHandler {
        public boolean checkDownload(String dataBasePath, String fullKey,
                                     ResponseCallback callback);

        public boolean startDownload(String dataBasePath, String fullKey,
                                     String style);

        public boolean startDownloadWithHandler(String dataBasePath, String fullKey,
                                                String style,
                                                ResponseCallback callback);

        boolean resumeDownload(String dataBasePath, String fullKey, String style,
                               ResponseCallback callback);

        public boolean cancelDownload(String dataBasePath, String fullKey, String style,
                                      ResponseCallback callback);

    }

    /**
     * Tile database type stored by registerDataBaseListener, which fills it with a SqliteTileStore
     * and passes it to the controller.
     */
    public interface OfflineDataStore {
        public int insertRecord(String dataBasePath, String tableNames, String tileKeys);

        public int updateRecord(String dataBasePath, String tileDbName, String dataVersion,
                                String updateTime);

        public boolean loadDataWithCallback(String dataBasePath, String tableName,
                                            String tileKey, ResponseCallback callback);

        public boolean loadData(String dataBasePath, String tileDbName,
                                ResponseCallback callback);

        public int writeBlob(String dataBasePath, String tableName,
                             String tileKey, byte[] tileData);

        public int getSize(String dataBasePath);

        public String getPath(String dataBasePath);

        public int deleteRecord(String dataBasePath, String version);

        public int getStatus(String dataBasePath);
    }
}
