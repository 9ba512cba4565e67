/*
 * Stand-in for the map render engine's controller (com.huawei.map.MapController), which no registry
 * serves. It renders nothing: the map's surface shows a plain background. It keeps what the library
 * gives it (the camera, markers and other overlays with their attributes, icons, layers, settings
 * and listeners) and returns it when asked; it projects between the screen and the map in Web
 * Mercator (ignoring tilt and bearing); and it calls the library back as an engine would: a
 * requested frame completes the view (none while the app is paused), camera moves are reported to
 * the camera listeners, and taps, long presses, drags and scrolls on the surface reach the gesture
 * responders, with picks of the markers under a tap.
 */
package com.huawei.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hms.maps.AlphaAnimation;
import com.huawei.hms.maps.BitmapCallback;
import com.huawei.hms.maps.BoundsArea;
import com.huawei.hms.maps.CameraPosition;
import com.huawei.hms.maps.CameraTransition;
import com.huawei.hms.maps.FloatRangeTransition;
import com.huawei.hms.maps.LatLng2;
import com.huawei.hms.maps.MapInteractionController;
import com.huawei.hms.maps.MapSurface;
import com.huawei.hms.maps.MarkerDragUtil;
import com.huawei.hms.maps.MercatorPoint;
import com.huawei.hms.maps.MercatorProjection;
import com.huawei.hms.maps.OfflineTileProvider;
import com.huawei.hms.maps.QuadValueTransition;
import com.huawei.hms.maps.RangeTransition;
import com.huawei.hms.maps.RawStyle;
import com.huawei.hms.maps.SqliteTileStore;
import com.huawei.hms.maps.TileId;
import com.huawei.hms.maps.TileOverlayManager;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LaneGuideOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class MapController implements HWMap {
    /**
     * Told when a frame completes the map's view; true when a map-ready callback was delivered.
     */
    public interface ViewCompleteListener {
        boolean onViewComplete();
    }

    /**
     * Told what a tap picked: a marker, a map feature, a polygon or circle, a navigation line, the
     * location dot, a custom POI, a ground overlay, or nothing. Positions are in screen pixels with
     * y growing upwards.
     */
    public interface FeaturePickListener {
        void onFeaturePickMarker(Map<String, String> values, float x, float y);

        void onFeaturePick(Map<String, String> values, float x, float y);

        void onPolygonPick(int id);

        void onNaviLinePick(int id, boolean path);

        void onNothingPick(float x, float y);

        void onGpsPick(float x, float y);

        void onCustomPoiPick(int id);

        void onGroundOverlayPick(int id);
    }

    private static final double WORLD_METRES = 2 * 2.0037508342789244E7;

    private static final double TILE_PIXELS = 256.0;

    /**
     * The plain colour the stand-in shows instead of a map.
     */
    private static final int BACKGROUND = 0xFFE8E4D8;

    /**
     * What the engine holds for a marker, custom POI, overlay, layer or lane guide.
     */
    private static class EngineObject {
        final String kind;

        final Map<String, Object> attributes = new HashMap<>();

        Bitmap icon;

        EngineObject(String kind) {
            this.kind = kind;
        }
    }

    private final View surfaceView;

    private final int screenWidth;

    private final int screenHeight;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Map<Integer, EngineObject> objects = new LinkedHashMap<>();

    private final Map<String, Bitmap> icons = new HashMap<>();

    private final Map<Long, CameraPosition> capturedCameras = new HashMap<>();

    private final Map<String, Object> settings = new HashMap<>();

    private final List<HWMap.OnCameraMoveListener> cameraMoveListeners = new ArrayList<>();

    private int nextId = 1;

    private volatile int screenType;

    private boolean initSuccess;

    private boolean paused;

    private LatLng2 position = new LatLng2(0.0, 0.0);

    private double zoom = 3.0;

    private double tilt;

    private double rotation;

    private float minZoomLevel = 3.0F;

    private float maxZoomLevel = 20.0F;

    private int[] padding = {0, 0, 0, 0};

    private int mapStyle;

    private boolean trafficEnabled;

    private int[] trafficIncidentDisplay = new int[0];

    private int[] trafficStateDisplay = new int[0];

    private Runnable pendingCameraEnd;

    private ViewCompleteListener viewCompleteListener;

    private RenderCompleteCallback renderCompleteCallback;

    private FeaturePickListener featurePickListener;

    private MapInteractionController tapResponder;

    private MapInteractionController longPressResponder;

    private MapInteractionController panResponder;

    private MarkerDragUtil markerDragListener;

    private HWMap.CancelableCallback cancelableCallback;

    private HWMap.OnCameraMoveStartedListener cameraMoveStartedListener;

    private HWMap.OnCameraMoveListener cameraMoveListener;

    private HWMap.OnCameraMoveCanceledListener cameraMoveCanceledListener;

    private HWMap.OnCameraIdleListener cameraIdleListener;

    private HWMap.OnCameraChangeListener cameraChangeListener;

    private HWMap.OnMapTouchListener mapTouchListener;

    private MapController(MapSurface surface, int width, int height) {
        this.surfaceView = surface instanceof View ? (View) surface : null;
        this.screenWidth = width;
        this.screenHeight = height;
        if (surfaceView != null) {
            surfaceView.setBackgroundColor(BACKGROUND);
            listenToTouches(surfaceView);
        }
    }

    public static MapController getInstance(MapSurface surface, Context context, int width, int height,
                                            boolean liteMode) {
        return new MapController(surface, width, height);
    }

    // ---- life cycle ----

    public void init(String apiKey) {
        settings.put("apiKey", apiKey);
        initSuccess = true;
        requestRender();
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void initFontContext() {
    }

    public void setViewCompleteListener(ViewCompleteListener listener) {
        viewCompleteListener = listener;
    }

    public void setRenderCompleteCallBack(RenderCompleteCallback callback) {
        renderCompleteCallback = callback;
    }

    /**
     * Draws a frame, on the main thread: the view is complete and the render done.
     */
    public void requestRender() {
        mainHandler.post(() -> {
            if (!initSuccess || paused) {
                return;
            }
            if (renderCompleteCallback != null) {
                renderCompleteCallback.onRenderComplete();
            }
            if (viewCompleteListener != null) {
                viewCompleteListener.onViewComplete();
            }
        });
    }

    /**
     * Map Kit's snapshot shows the drawn map. This bitmap holds only the plain background colour,
     * and it is handed back on the main thread.
     */
    public void setFrameCallBack(Bitmap bitmap, BitmapCallback callback) {
        bitmap.eraseColor(BACKGROUND);
        mainHandler.post(() -> callback.onBitmapReady(bitmap));
    }

    public void onAppPause() {
        paused = true;
    }

    public void onAppResume() {
        paused = false;
        requestRender();
    }

    /**
     * Frees the engine and gives back the permit its map view took.
     */
    public void dispose(Semaphore permit) {
        initSuccess = false;
        objects.clear();
        icons.clear();
        capturedCameras.clear();
        cameraMoveListeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
        if (surfaceView != null) {
            surfaceView.setOnTouchListener(null);
        }
        if (permit.availablePermits() == 0) {
            permit.release();
        }
    }

    /**
     * Called off the main thread when the orientation may have changed: 2 portrait, 1 landscape.
     */
    public void updateScreenType(int type) {
        screenType = type;
    }

    public int getWidth() {
        return surfaceView != null && surfaceView.getWidth() > 0 ? surfaceView.getWidth() : screenWidth;
    }

    public int getHeight() {
        return surfaceView != null && surfaceView.getHeight() > 0 ? surfaceView.getHeight() : screenHeight;
    }

    public int[] getPadding() {
        return padding.clone();
    }

    public boolean setPadding(int left, int top, int right, int bottom) {
        padding = new int[] {left, top, right, bottom};
        return true;
    }

    // ---- camera ----

    public LatLng2 getPosition() {
        return position;
    }

    public void setPosition(LatLng2 target) {
        position = target;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = clampZoom(zoom);
    }

    public double getTilt() {
        return tilt;
    }

    public double getRotation() {
        return rotation;
    }

    private double clampZoom(double value) {
        return Math.max(minZoomLevel, Math.min(maxZoomLevel, value));
    }

    /**
     * Moves the camera there: at once for a duration of 0, else reported as a move that ends after
     * the duration. The camera holds the new position from the start. A marker id other than 0 is
     * the marker the camera follows.
     */
    public void moveCamera(CameraPosition target, int durationMs, int followMarkerId) {
        stopAnimation();
        settings.put("followMarker", followMarkerId);
        position = target.target;
        zoom = clampZoom(target.zoom);
        tilt = target.tilt;
        rotation = target.bearing;
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(2);
        }
        notifyCameraMove();
        pendingCameraEnd = () -> {
            pendingCameraEnd = null;
            if (cancelableCallback != null) {
                HWMap.CancelableCallback callback = cancelableCallback;
                cancelableCallback = null;
                callback.onFinish();
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        };
        mainHandler.postDelayed(pendingCameraEnd, Math.max(durationMs, 0));
        requestRender();
    }

    private void notifyCameraMove() {
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
        for (HWMap.OnCameraMoveListener listener : new ArrayList<>(cameraMoveListeners)) {
            listener.onCameraMove();
        }
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(new CameraPosition(position, (float) zoom, (float) tilt,
                    (float) rotation));
        }
    }

    /**
     * Cuts a camera move short: its callback and the listeners hear it was cancelled.
     */
    public void stopAnimation() {
        if (pendingCameraEnd == null) {
            return;
        }
        mainHandler.removeCallbacks(pendingCameraEnd);
        pendingCameraEnd = null;
        if (cancelableCallback != null) {
            HWMap.CancelableCallback callback = cancelableCallback;
            cancelableCallback = null;
            callback.onCancel();
        }
        if (cameraMoveCanceledListener != null) {
            cameraMoveCanceledListener.onCameraMoveCanceled();
        }
    }

    public void setCancelableCallback(HWMap.CancelableCallback callback) {
        cancelableCallback = callback;
    }

    public void setFlyAnimate(LatLng2 target, float zoom, double bearing, double tilt, float speed) {
        settings.put("flyAnimate", new Object[] {target, zoom, bearing, tilt, speed});
    }

    /**
     * The zoom at which the camera, this far (metres) from its target, shows the view's height.
     */
    public double getZoomByDistanceToCenter(double distance) {
        // a 60 degree field of view: the view's height spans 2 * distance * tan(30 degrees)
        double visibleMetres = 2 * distance * Math.tan(Math.toRadians(30.0));
        return Math.log(WORLD_METRES * getHeight() / (TILE_PIXELS * visibleMetres)) / Math.log(2.0);
    }

    public long captureCamera() {
        long handle = nextId++;
        capturedCameras.put(handle, new CameraPosition(position, (float) zoom, (float) tilt, (float) rotation));
        return handle;
    }

    public void releaseCamera(long handle) {
        capturedCameras.remove(handle);
    }

    /**
     * The corners of the view: bottom left, bottom right, top left, top right.
     */
    public List<LatLng2> getVisibleRegion() {
        List<LatLng2> corners = new ArrayList<>();
        corners.add(screenPositionToLngLat(new PointF(0, 0)));
        corners.add(screenPositionToLngLat(new PointF(getWidth(), 0)));
        corners.add(screenPositionToLngLat(new PointF(0, getHeight())));
        corners.add(screenPositionToLngLat(new PointF(getWidth(), getHeight())));
        return corners;
    }

    private double metresPerPixel() {
        return WORLD_METRES / (TILE_PIXELS * Math.pow(2.0, zoom));
    }

    /**
     * The map position under a screen point (pixels, y growing upwards).
     */
    public LatLng2 screenPositionToLngLat(PointF point) {
        // The padding from setPadding is ignored here, so the middle of the view is always the
        // camera target. Map Kit instead moves the map's centre into the padded area.
        MercatorPoint center = MercatorProjection.toPixelPoint(position.longitude, position.latitude);
        double scale = metresPerPixel();
        MercatorPoint lonLat = MercatorProjection.fromPixelPoint(center.x + (point.x - getWidth() / 2.0) * scale,
                center.y + (point.y - getHeight() / 2.0) * scale);
        return new LatLng2(lonLat.y, lonLat.x);
    }

    /**
     * The screen point (pixels, y growing upwards) of a map position.
     */
    public PointF lngLatToScreenPosition(LatLng2 target) {
        MercatorPoint center = MercatorProjection.toPixelPoint(position.longitude, position.latitude);
        MercatorPoint point = MercatorProjection.toPixelPoint(target.longitude, target.latitude);
        double scale = metresPerPixel();
        return new PointF((float) (getWidth() / 2.0 + (point.x - center.x) / scale),
                (float) (getHeight() / 2.0 + (point.y - center.y) / scale));
    }

    public void setMinZoomLevel(float level) {
        minZoomLevel = level;
    }

    public void setMaxZoomLevel(float level) {
        maxZoomLevel = level;
    }

    public void resetZoomLevel() {
        minZoomLevel = 3.0F;
        maxZoomLevel = 20.0F;
    }

    /**
     * The bounds are only stored: neither moveCamera nor panning keeps the camera target inside
     * them, unlike Map Kit, which confines the target to bounds set for it.
     */
    public void setBoundsForCamera(BoundsArea bounds) {
        settings.put("cameraBounds", bounds);
    }

    public void setLatLngBoundsCenter(BoundsArea bounds, LatLng2 center, int padding) {
        settings.put("boundsCenter", new Object[] {bounds, center, padding});
    }

    public void setZoomByFixedPoint(boolean enable, float x, float y) {
        settings.put("zoomByFixedPoint", new Object[] {enable, x, y});
    }

    public boolean setViewPoint(int viewPoint) {
        settings.put("viewPoint", viewPoint);
        return true;
    }

    public void setTiltUpdate(boolean enable) {
        settings.put("tiltUpdate", enable);
    }

    public void addCameraMoveListenerByController(HWMap.OnCameraMoveListener listener) {
        cameraMoveListeners.add(listener);
    }

    public void removeCameraMoveListenerByController(HWMap.OnCameraMoveListener listener) {
        cameraMoveListeners.remove(listener);
    }

    public void setOnCameraMoveStartedListener(HWMap.OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(HWMap.OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraMoveCanceledListener(HWMap.OnCameraMoveCanceledListener listener) {
        cameraMoveCanceledListener = listener;
    }

    public void setOnCameraIdleListener(HWMap.OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraChangeListener(HWMap.OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    // ---- auto zoom ----

    public void setAutoZoom(boolean enable) {
        settings.put("autoZoom", enable);
    }

    public boolean setAutoZoomLevel(float min, float max) {
        settings.put("autoZoomLevel", new float[] {min, max});
        return true;
    }

    public void setAutoZoomSpeed(double speed) {
        settings.put("autoZoomSpeed", speed);
    }

    public void setAutoZoomMarkerScreenPosition(int x, int y) {
        settings.put("autoZoomMarkerScreenPosition", new int[] {x, y});
    }

    public void setAutoZoomCrossingPoints(int distance, LatLng2 point) {
        settings.put("autoZoomCrossingPoints", new Object[] {distance, point});
    }

    public void setAutoZoomCrossingPointsWithType(int distance, LatLng2 point, int type) {
        settings.put("autoZoomCrossingPoints", new Object[] {distance, point, type});
    }

    public void setAutoZoomControlArea(int left, int top, int right, int bottom) {
        settings.put("autoZoomControlArea", new int[] {left, top, right, bottom});
    }

    // ---- gestures and picking ----

    private void listenToTouches(View view) {
        GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (tapResponder != null && !tapResponder.onSingleTapUp(event.getX(), event.getY())) {
                    tapResponder.onTouch(event.getX(), event.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                if (longPressResponder != null) {
                    longPressResponder.onLongPress(event.getX(), event.getY());
                }
            }

            @Override
            public boolean onScroll(MotionEvent start, MotionEvent event, float distanceX, float distanceY) {
                if (panResponder == null
                        || panResponder.onScrollEvent(event.getX(), event.getY(), distanceX, distanceY)
                        || !Boolean.TRUE.equals(settings.getOrDefault("scrollGesture", true))) {
                    return false;
                }
                // the map follows the finger: the centre moves against it (screen y grows upwards)
                position = screenPositionToLngLat(new PointF(getWidth() / 2.0F + distanceX,
                        getHeight() / 2.0F - distanceY));
                if (cameraMoveStartedListener != null) {
                    cameraMoveStartedListener.onCameraMoveStarted(1);
                }
                notifyCameraMove();
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> {
            if (mapTouchListener != null) {
                mapTouchListener.onTouch(event);
            }
            boolean dragging = dispatchDrag(event);
            if (event.getActionMasked() == MotionEvent.ACTION_UP && panResponder != null) {
                panResponder.onScrollEnd();
                if (cameraIdleListener != null && pendingCameraEnd == null) {
                    cameraIdleListener.onCameraIdle();
                }
            }
            return dragging || detector.onTouchEvent(event);
        });
    }

    private boolean dispatchDrag(MotionEvent event) {
        if (markerDragListener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return markerDragListener.onTouchDown(event);
            case MotionEvent.ACTION_MOVE:
                return markerDragListener.onTouchMove(event);
            case MotionEvent.ACTION_UP:
                markerDragListener.onTouchUp(event);
                return false;
            default:
                return false;
        }
    }

    public void setTapResponder(MapInteractionController responder) {
        tapResponder = responder;
    }

    public void setLongPressResponder(MapInteractionController responder) {
        longPressResponder = responder;
    }

    public void setPanResponder(MapInteractionController responder) {
        panResponder = responder;
    }

    /**
     * The scale responder is only stored, and the responders below are dropped. The touch listener
     * detects only taps, long presses and scrolls, so pinch zoom, double-tap zoom, rotation and
     * tilt, which Map Kit handles, do nothing on this surface.
     */
    public void setScaleResponder(MapInteractionController responder) {
        settings.put("scaleResponder", responder);
    }

    public void setTouchResponder() {
    }

    public void setDoubleTapResponder() {
    }

    public void setRotateResponder() {
    }

    public void setShoveResponder() {
    }

    public void setTapScrollResponder() {
    }

    public void setMultPointerTapResponder() {
    }

    public void setMarkerDragListener(MarkerDragUtil listener) {
        markerDragListener = listener;
    }

    public void setFeaturePickListener(FeaturePickListener listener) {
        featurePickListener = listener;
    }

    public void setOnMapTouchListener(HWMap.OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setRotateGestureEnable(boolean enable) {
        settings.put("rotateGesture", enable);
    }

    public void setScaleGestureEnable(boolean enable) {
        settings.put("scaleGesture", enable);
    }

    public void setScrollGestureEnable(boolean enable) {
        settings.put("scrollGesture", enable);
    }

    public void setTiltGesturesEnabled(boolean enable) {
        settings.put("tiltGesture", enable);
    }

    public void setScrollGesturesEnabledDuringRotateOrZoom(boolean enable) {
        settings.put("scrollDuringRotateOrZoom", enable);
    }

    /**
     * Reports what is under a tap at view pixels (y growing downwards): the top marker there, or
     * nothing.
     */
    public void pickFeature(float x, float y) {
        if (featurePickListener == null) {
            return;
        }
        int markerId = pickMarker(x, y, false);
        float engineY = getHeight() - y;
        if (markerId != 0) {
            Map<String, String> values = new HashMap<>();
            values.put("MarkerID", Integer.toString(markerId));
            featurePickListener.onFeaturePickMarker(values, x, engineY);
        } else {
            featurePickListener.onNothingPick(x, engineY);
        }
    }

    /**
     * The id of the top visible marker whose icon covers the view point (y growing downwards); 0
     * for none. With draggableOnly, only draggable markers count.
     */
    public int pickMarker(float x, float y, boolean draggableOnly) {
        int picked = 0;
        double pickedOrder = Double.NEGATIVE_INFINITY;
        for (Map.Entry<Integer, EngineObject> entry : objects.entrySet()) {
            EngineObject marker = entry.getValue();
            Map<String, Object> attributes = marker.attributes;
            if (!"marker".equals(marker.kind) || marker.icon == null || !flag(attributes, "visible")
                    || draggableOnly && !flag(attributes, "draggable")) {
                continue;
            }
            PointF point = lngLatToScreenPosition(new LatLng2(number(attributes, "latitude"),
                    number(attributes, "longitude")));
            double left = point.x - number(attributes, "anchorU") * marker.icon.getWidth();
            double top = getHeight() - point.y - number(attributes, "anchorV") * marker.icon.getHeight();
            double order = number(attributes, "zIndex");
            if (x >= left && x <= left + marker.icon.getWidth() && y >= top && y <= top + marker.icon.getHeight()
                    && order >= pickedOrder) {
                picked = entry.getKey();
                pickedOrder = order;
            }
        }
        return picked;
    }

    private static boolean flag(Map<String, Object> attributes, String key) {
        return Boolean.TRUE.equals(attributes.get(key));
    }

    private static double number(Map<String, Object> attributes, String key) {
        Object value = attributes.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    // ---- markers, custom POIs and other overlays ----

    private int add(String kind, String json, Bitmap icon) {
        EngineObject object = new EngineObject(kind);
        object.icon = icon;
        if (json != null) {
            try {
                JSONObject values = new JSONObject(json.trim());
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    object.attributes.put(key, values.get(key));
                }
            } catch (JSONException e) {
                return 0;
            }
        }
        int id = nextId++;
        objects.put(id, object);
        return id;
    }

    /**
     * Sets an attribute of an object the engine holds; false when it holds no such object.
     */
    private boolean set(int id, String key, Object value) {
        EngineObject object = objects.get(id);
        if (object == null) {
            return false;
        }
        object.attributes.put(key, value);
        return true;
    }

    private boolean remove(int id) {
        return objects.remove(id) != null;
    }

    public boolean loadIcon(String key, Bitmap bitmap, int kind) {
        icons.put(key, bitmap);
        return true;
    }

    /**
     * Adds a marker with the attributes of the JSON object and its icon; its id, 0 on bad JSON.
     */
    public int addMarkerWithAttr(String json, Bitmap icon) {
        return add("marker", json, icon);
    }

    public boolean setOverlayIcon(int id, int kind, Bitmap icon, int slot) {
        EngineObject object = objects.get(id);
        if (object == null) {
            return false;
        }
        if (slot == 0) {
            object.icon = icon;
        } else {
            object.attributes.put("icon" + slot, icon);
        }
        return true;
    }

    public boolean setOverlayIcon(int id, int kind, String iconKey, int slot) {
        return icons.containsKey(iconKey) && setOverlayIcon(id, kind, icons.get(iconKey), slot);
    }

    public boolean setMarkerPoint(int id, double longitude, double latitude) {
        return set(id, "longitude", longitude) && set(id, "latitude", latitude);
    }

    public LatLng2 getOverlayPosition(int id, int kind) {
        EngineObject object = objects.get(id);
        return object == null ? null : new LatLng2(number(object.attributes, "latitude"),
                number(object.attributes, "longitude"));
    }

    public boolean setScale(int id, double scale) {
        return set(id, "scale", scale);
    }

    public boolean setRotate(int id, double rotateX, double rotateY, double rotateZ) {
        return set(id, "rotate", new double[] {rotateX, rotateY, rotateZ});
    }

    public boolean setMarkerRotation(int id, float rotation) {
        return set(id, "rotation", rotation);
    }

    public boolean setMarkerSet3dIcon(int id, String file) {
        return set(id, "icon3dFile", file);
    }

    public boolean setMarkerSet3dIcon(int id, String file, double scale, double[] rotation) {
        return set(id, "icon3dFile", file) && set(id, "icon3dScale", scale) && set(id, "icon3dRotation", rotation);
    }

    public boolean setMarkerFlat(int id, boolean flat) {
        return set(id, "flat", flat);
    }

    public boolean setMarkerIsVehicleLogo(int id, boolean vehicleLogo) {
        return set(id, "vehicleLogo", vehicleLogo);
    }

    public boolean setMarkerVehicleNavi(int id, boolean navi) {
        return set(id, "vehicleNavi", navi);
    }

    public boolean setMarkerOrder(int id, float zIndex) {
        return set(id, "zIndex", zIndex);
    }

    public boolean setMarkerDraggable(int id, boolean draggable) {
        return set(id, "draggable", draggable);
    }

    public boolean setMarkerScale(int id, float scaleX, float scaleY) {
        return set(id, "scaleXY", new float[] {scaleX, scaleY});
    }

    public boolean setMarkerAlpha(int id, float alpha) {
        return set(id, "alpha", alpha);
    }

    public boolean setMarkerAnchor(int id, float anchorU, float anchorV) {
        return set(id, "anchorU", anchorU) && set(id, "anchorV", anchorV);
    }

    public boolean setMarkerLevel(int id, boolean topLevel) {
        return set(id, "level", topLevel);
    }

    public boolean setMarkerVisible(int id, boolean visible) {
        return set(id, "visible", visible);
    }

    public boolean removeMarker(int id) {
        return remove(id);
    }

    public boolean addSubMarkerToMarker(int id, int subMarkerId) {
        return set(id, "subMarker" + subMarkerId, true);
    }

    public boolean removeAllSubMarker(int id) {
        EngineObject object = objects.get(id);
        if (object == null) {
            return false;
        }
        object.attributes.keySet().removeIf(key -> key.startsWith("subMarker"));
        return true;
    }

    public boolean setMarkerWithNaviLineLocation(int id, int naviLineId, CameraTransition animation, int offset) {
        return set(id, "naviLine", new Object[] {naviLineId, animation, offset});
    }

    public boolean startAlphaAnimation(long id, AlphaAnimation animation, int kind) {
        return set((int) id, "animation", animation);
    }

    public boolean startScaleAnimation(long id, QuadValueTransition animation, int kind) {
        return set((int) id, "animation", animation);
    }

    public boolean startRotateAnimation(long id, RangeTransition animation, int kind) {
        return set((int) id, "animation", animation);
    }

    public boolean startTranslateAnimation(long id, CameraTransition animation, int kind) {
        return set((int) id, "animation", animation);
    }

    public boolean startFontSizeAnimation(int id, FloatRangeTransition animation, int kind) {
        return set(id, "titleAnimation", animation);
    }

    public boolean clearOverlayAnimation(int id, int kind) {
        return set(id, "animation", null);
    }

    public int addCustomPoiWithOptions(String json, String iconKey) {
        return add("customPoi", json, icons.get(iconKey));
    }

    public boolean removeCustomPoi(int id) {
        return remove(id);
    }

    public boolean setCustomPoiZoom(int id, float minZoom, float maxZoom) {
        return set(id, "minZoom", minZoom) && set(id, "maxZoom", maxZoom);
    }

    public boolean setCustomPoiVisible(int id, boolean visible) {
        return set(id, "visible", visible);
    }

    public boolean setCustomPoiOrder(int id, int order) {
        return set(id, "order", order);
    }

    public boolean setCustomPoiPriority(int id, float priority) {
        return set(id, "priority", priority);
    }

    public boolean setCustomPoiTitleColor(int id, int color) {
        return set(id, "fontColor", color);
    }

    public boolean setCustomPoiTitleSize(int id, int size) {
        return set(id, "fontSize", size);
    }

    public boolean setCustomPoiTitleStyle(int id, int style) {
        return set(id, "fontStyle", style);
    }

    public boolean setCustomPoiTitleStrokeColor(int id, int color) {
        return set(id, "fontStrokeColor", color);
    }

    public boolean setCustomPoiStrokeWidth(int id, int width) {
        return set(id, "fontStrokeWidth", width);
    }

    public boolean setBubblePoiPositions(int id, double[] positions) {
        return set(id, "bubblePositions", positions);
    }

    public boolean setBubblePoiPosGroup(int id, List<List<LatLng2>> groups) {
        return set(id, "bubblePosGroups", groups);
    }

    /**
     * Adds an overlay of the given kind (circle, ground overlay, custom layer...) with no
     * attributes yet; its id.
     */
    public int addOverlay(String kind) {
        return add(kind, null, null);
    }

    public boolean setOverlayAttribute(int id, String key, Object value) {
        return set(id, key, value);
    }

    public boolean removeOverlay(int id) {
        return remove(id);
    }

    public boolean removeGroundOverlay(int id) {
        return remove(id);
    }

    // ---- lane guides and fences ----

    public int addLaneGuide(LaneGuideOptions options) {
        int id = add("laneGuide", null, null);
        set(id, "options", options);
        return id;
    }

    /**
     * Applies the attributes of the JSON object to the lane guide its "id" names; "remove" true
     * removes it.
     */
    public boolean updateLaneGuideAttr(String json) {
        try {
            JSONObject values = new JSONObject(json);
            int id = values.getInt("id");
            if (values.optBoolean("remove")) {
                return remove(id);
            }
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!set(id, key, values.get(key))) {
                    return false;
                }
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean setLaneFenceAutoDisplay(int id, boolean display, double distance, int duration) {
        return set(id, "fenceAutoDisplay", new Object[] {display, distance, duration});
    }

    public List<List<LatLng2>> getLaneTurningPoints(int id) {
        return new ArrayList<>();
    }

    public List<List<LatLng2>> getLaneFenceLines(int id) {
        return new ArrayList<>();
    }

    public double getLaneEntranceAngle(int id) {
        return 0.0;
    }

    public LatLng2 getLaneEntrancePosition(int id) {
        return null;
    }

    public List<Pair<LatLng2, Float>> getLaneDynArrowsInfo(int id) {
        return new ArrayList<>();
    }

    /**
     * The points (Mercator metres) the camera passes on its way to the target along the lane: here
     * the target alone.
     */
    public List<MercatorPoint> animateBindPositions(LatLng2 target, int laneGuideId) {
        MercatorPoint point = MercatorProjection.toPixelPoint(target.longitude, target.latitude);
        List<MercatorPoint> points = new ArrayList<>();
        points.add(new MercatorPoint(point.x - WORLD_METRES / 2, point.y - WORLD_METRES / 2));
        return points;
    }

    public int getLaneAnimateState(int laneGuideId) {
        return 0;
    }

    public boolean addGuideArrow(double longitude, double latitude, double space) {
        settings.put("guideArrow", new double[] {longitude, latitude, space});
        return true;
    }

    public void clearGuideArrow() {
        settings.remove("guideArrow");
    }

    public boolean buildFence(List<LatLng2> points, int id, boolean close, boolean clockwise, int width,
                              int outlineColor) {
        settings.put("fence", new Object[] {points, close, clockwise, width, outlineColor});
        return true;
    }

    public void hideFence() {
        settings.remove("fence");
    }

    // ---- data layers ----

    public int initMapLayer(int dataType, String dataKey, String stylePath, List<Integer> reuse) {
        int id = add("layer", null, null);
        set(id, "dataType", dataType);
        set(id, "dataKey", dataKey);
        set(id, "stylePath", stylePath);
        set(id, "reuse", reuse);
        return id;
    }

    public void setLayerStylePath(int id, String stylePath) {
        set(id, "stylePath", stylePath);
    }

    public void setLayerDataKey(int id, String dataKey) {
        set(id, "dataKey", dataKey);
    }

    public void setLayerDataReuse(int id, List<Integer> reuse) {
        set(id, "reuse", reuse);
    }

    public void removeLayer(int id) {
        remove(id);
    }

    // ---- location ----

    public void setGpsView(String dotImage, String arrowImage) {
        settings.put("gpsView", new String[] {dotImage, arrowImage});
    }

    public void setStatus(boolean show, boolean follow, boolean rotate) {
        settings.put("locationStatus", new boolean[] {show, follow, rotate});
    }

    public void setCurrentLocation(double longitude, double latitude, float accuracy, float bearing) {
        settings.put("currentLocation", new double[] {longitude, latitude, accuracy, bearing});
        requestRender();
    }

    // ---- style ----

    public void switchMapType(int type) {
        settings.put("mapType", type);
    }

    public boolean switchMapStyle(int style) {
        mapStyle = style;
        return true;
    }

    public int getCurrentMapStyle() {
        return mapStyle;
    }

    public boolean switchNaviStyle(int style) {
        settings.put("naviStyle", style);
        return true;
    }

    public boolean loadRawResourceStyle(RawStyle style) {
        settings.put("rawStyle", style);
        return true;
    }

    public void setLangType(String langType) {
        settings.put("langType", langType);
    }

    public void setViewType(String viewType) {
        settings.put("viewType", viewType);
    }

    public void setStyleDir(String dir) {
        settings.put("styleDir", dir);
    }

    public void setCommonDir(int type, String dir) {
        settings.put("commonDir" + type, dir);
    }

    public String getDirbyType(int type) {
        Object dir = settings.get("commonDir" + type);
        return dir == null ? "" : (String) dir;
    }

    public void setCommonRootDir(String dir) {
        settings.put("commonRootDir", dir);
    }

    public boolean setStyleChangeAnimationEnable(boolean enable) {
        settings.put("styleChangeAnimation", enable);
        return true;
    }

    public void updateMapStyle() {
        requestRender();
    }

    public void setSkyImage(String path) {
        settings.put("skyImage", path);
    }

    public void setBuildingsEnabled(boolean enabled) {
        settings.put("buildings", enabled);
    }

    public boolean set3dBuildingEnabled(boolean enabled) {
        settings.put("buildings3d", enabled);
        return true;
    }

    public boolean render3DTerrain(boolean enabled) {
        settings.put("terrain3d", enabled);
        return true;
    }

    public void terrain3DScale(float scale) {
        settings.put("terrain3dScale", scale);
    }

    public void setFrameTime(int milliseconds) {
        settings.put("frameTime", milliseconds);
    }

    public int getFrameTime() {
        return (Integer) settings.getOrDefault("frameTime", 0);
    }

    public void setNaviDynamicFPS(boolean enabled, int frameRate) {
        settings.put("naviDynamicFps", new Object[] {enabled, frameRate});
    }

    public void setNaviType(int type) {
        settings.put("naviType", type);
    }

    public boolean setLaneEnabled(boolean enabled, int naviStyle) {
        settings.put("lane", new Object[] {enabled, naviStyle});
        return true;
    }

    public boolean setLodinNavi(boolean enabled, double x, double y, int size) {
        settings.put("lodInNavi", new Object[] {enabled, x, y, size});
        return true;
    }

    public void getFileLock() {
        settings.put("fileLock", true);
    }

    public void releaseFileLock() {
        settings.put("fileLock", false);
    }

    public void disasterRecoveryEnable(boolean enable) {
        settings.put("disasterRecovery", enable);
    }

    public void setDeveloper(boolean developer) {
        settings.put("developer", developer);
    }

    public void setDebugFlag(int flag, boolean enabled) {
        settings.put("debugFlag" + flag, enabled);
    }

    public void printRenderDebugLog(boolean enabled) {
        settings.put("renderDebugLog", enabled);
    }

    // ---- traffic ----

    public void setTrafficEnabled() {
        trafficEnabled = true;
    }

    public void setTrafficDisabled() {
        trafficEnabled = false;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficIncidentDisplay(int[] groups, boolean enabled) {
        trafficIncidentDisplay = enabled ? groups.clone() : new int[0];
    }

    public void setTrafficIncidentDisplayByEventCode(int eventCode, int[] groups, boolean enabled) {
        settings.put("trafficIncidentEvent" + eventCode, enabled ? groups.clone() : new int[0]);
    }

    public int[] getTrafficIncidentDisplay() {
        return trafficIncidentDisplay.clone();
    }

    public void setTrafficStateDisplay(int[] states, boolean enabled) {
        trafficStateDisplay = enabled ? states.clone() : new int[0];
    }

    public int[] getTrafficStateDisplay() {
        return trafficStateDisplay.clone();
    }

    public void setOnTrafficDataListener(HWMap.OnTrafficDataListener listener) {
        settings.put("trafficDataListener", listener);
    }

    // ---- tiles and data ----

    public void setUrlRequestListener(HWMap.TileLoader listener) {
        settings.put("urlRequestListener", listener);
    }

    public void setUrlCancelListener(HWMap.TileCancelListener listener) {
        settings.put("urlCancelListener", listener);
    }

    public void setVmpChangedRequestListener(HWMap.VmpChangedLoader listener) {
        settings.put("vmpChangedRequestListener", listener);
    }

    public void setErrorReportListener(HWMap.EngineErrorListener listener) {
        settings.put("errorReportListener", listener);
    }

    public void setFeatureCompleteListener(HWMap.OnFeatureCompleteListener listener, int left, int top) {
        settings.put("featureCompleteListener", new Object[] {listener, left, top});
    }

    /**
     * The stand-in holds no tiles, so none are deleted.
     */
    public boolean deleteTiles(String name, int count) {
        return false;
    }

    public TileId getTileIdFromLonLat(double longitude, double latitude, int zoom) {
        int tiles = 1 << zoom;
        double latitudeRadians = Math.toRadians(latitude);
        int x = (int) Math.floor((longitude + 180.0) / 360.0 * tiles);
        int y = (int) Math.floor((1.0 - Math.log(Math.tan(latitudeRadians) + 1.0 / Math.cos(latitudeRadians))
                / Math.PI) / 2.0 * tiles);
        return new TileId(Math.max(0, Math.min(tiles - 1, x)), Math.max(0, Math.min(tiles - 1, y)), zoom);
    }

    /**
     * The tiles at the camera's whole zoom that the view covers.
     */
    public List<TileId> getCurrentScreenTileIds() {
        int tileZoom = (int) Math.floor(zoom);
        List<LatLng2> corners = getVisibleRegion();
        TileId first = getTileIdFromLonLat(corners.get(2).longitude, corners.get(2).latitude, tileZoom);
        TileId last = getTileIdFromLonLat(corners.get(1).longitude, corners.get(1).latitude, tileZoom);
        List<TileId> tiles = new ArrayList<>();
        for (int x = first.x; x <= last.x; x++) {
            for (int y = first.y; y <= last.y; y++) {
                tiles.add(new TileId(x, y, tileZoom));
            }
        }
        return tiles;
    }

    public boolean cutTileRenderArea(int left, int top, int right, int bottom) {
        settings.put("tileRenderArea", new int[] {left, top, right, bottom});
        return true;
    }

    public void addTileOverlayListener(TileOverlayManager tileOverlayManager) {
        settings.put("tileOverlayListener", tileOverlayManager);
    }

    public void setDataBaseChangedListener(SqliteTileStore listener) {
        settings.put("dataBaseListener", listener);
    }

    public void setOfflineDataBaseChangedListener(OfflineTileProvider listener) {
        settings.put("offlineDataBaseListener", listener);
    }

    public void setDataBaseState(boolean enabled) {
        settings.put("dataBase", enabled);
    }

    public void delDataBase() {
        settings.remove("dataBase");
    }

    public void setHybricDataBaseState(int type, boolean enabled) {
        settings.put("hybridDataBase" + type, enabled);
    }

    public void setHybricDbVersion(int type, String version) {
        settings.put("hybridDbVersion" + type, version);
    }

    public void offlineMapEnabled(boolean enabled) {
        settings.put("offlineMap", enabled);
    }

    public void offlineFileReady(String path) {
        settings.put("offlineFile", path);
    }

    /**
     * The stand-in holds no offline files, so none is deleted.
     */
    public boolean offlineFileDelete(String path) {
        return false;
    }

    public boolean setDataReuse(int flags, List<Integer> layers) {
        settings.put("dataReuse" + flags, layers);
        return true;
    }

    public void setBubbleViewArea(int left, int top, int right, int bottom) {
        settings.put("bubbleViewArea", new int[] {left, top, right, bottom});
    }

    public void setBubbleViewAreaRects(List<List<Integer>> rects) {
        settings.put("bubbleViewAreaRects", rects);
    }
}
