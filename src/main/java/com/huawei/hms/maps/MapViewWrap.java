/*
 * Builds the map view and keeps it in step with the map's lifecycle. The constructor starts a
 * background task and stores the options. createView then restores any saved options, creates a GL
 * surface and a map controller, binds them to a MapImpl, and stacks the surface, an overlay
 * container and a controls frame inside a MapRootView. A global layout listener sends the screen
 * orientation to the controller on a worker thread. It also rebuilds the bottom-centred location,
 * zoom and compass controls whenever the visible or frame height changes. Map-ready callbacks wait
 * in pendingCallbacks until the controller's view-complete event runs them, and onDestroy disposes
 * the manager and controller and drops the cached views so that later getters rebuild them.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.map.MapController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MapViewWrap implements MapViewDelegate {
    /**
     * Created lazily by getLayoutFrame and holds the location, zoom and compass controls; it
     * carries layoutListener, and onDestroy clears it.
     */
    private FrameLayout globalLayoutFrame;

    /**
     * May be null; it is set by the constructor or restored from a saved bundle, and
     * onSaveInstanceState writes it back with the current camera.
     */
    private MapOptions options;

    /**
     * When this is true, or in lite mode, the map draws into a MapTextureView instead of a
     * MapSurfaceView.
     */
    private boolean textureMode;

    private MapController mapController;

    private MyLocationButton locationButton;

    private ZoomView zoomView;

    private CompassView compassView;

    /**
     * Kept so that the button re-added by layoutControls gets the same clickable state the caller
     * last asked for.
     */
    private boolean locationClickable;

    private MapRootView mapRootView;

    private ScaleView scaleView;

    private LocationDotView overlayView;

    private MapOverlayLayout mapContainer;

    /**
     * Frame height from the last layout pass that rebuilt the controls; a different current height
     * triggers another rebuild.
     */
    private int lastFrameHeight;

    private Context context;

    private MapImpl mapManager;

    private MapSurface mapSurface;

    /**
     * Display size in pixels passed to the controller; it stays 0 when no WindowManager is
     * available.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * Integer.MIN_VALUE never equals a real visible height, so the first global layout always lays
     * out the controls; onDestroy resets it to force this again.
     */
    private int visibleHeight = Integer.MIN_VALUE;

    /**
     * Pixels per dp used for every margin conversion; 4.0 is kept until updateScreenSize reads the
     * real display metrics.
     */
    private float density = 4.0F;

    private boolean liteMode = false;

    private String apiKey = "";

    /**
     * Single permit that acquireInitPermit takes once the view is built; onDestroy hands it to the
     * controller's dispose, and releaseInitPermit returns it.
     */
    private Semaphore initPermit = new Semaphore(1);

    /**
     * Released by the constructor's background task; setupMap blocks on it before calling
     * initFontContext.
     */
    private CountDownLatch initLatch = new CountDownLatch(1);

    /**
     * Set at the end of attachMapView and cleared by resetFlags; while it is false, the visibility
     * setters only store their flags.
     */
    private boolean mapReady = false;

    private boolean locationButtonVisible = false;

    private boolean zoomVisible = true;

    private boolean compassVisible = false;

    /**
     * Guarded by callbackLock because getMapAsync adds to it on the caller's thread while
     * viewCompleteListener drains it on the controller's thread.
     */
    private List<MapViewDelegate.OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    private final Object callbackLock = new Object();

    /**
     * Shared by the layout listener's worker task and onDestroy so that the controller is never
     * disposed partway through a screen-type update.
     */
    private final Object mapLock = new Object();

    /**
     * The worker task is queued before initialize, so it runs alongside the rest of construction;
     * apiKey stays empty when options is null.
     */
    public MapViewWrap(Context context, MapOptions options, boolean textureMode) {
        this.textureMode = textureMode;
        if (options != null) {
            this.apiKey = options.getApiKey();
        }
        InitExecutor.execute(new Runnable() {
            public void run() {
                com.huawei.map.bac.a();
                MapViewWrap.this.initLatch.countDown();
            }
        });
        initialize(context);
        setOptions(options);
    }

    /**
     * Called by the controller, possibly off the main thread: options and gesture settings are
     * posted to the main looper, while pending callbacks run directly on the calling thread under
     * callbackLock.
     */
    private MapController.ViewCompleteListener viewCompleteListener = new MapController.ViewCompleteListener() {
        public boolean onViewComplete() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                public void run() {
                    if (MapViewWrap.this.mapManager != null)
                        MapViewWrap.this.mapManager.setMapOptions(MapViewWrap.this.options);
                }
            });
            // The listener returns true only when at least one queued callback ran during this
            // event.
            boolean callbackExecuted = false;
            synchronized (MapViewWrap.this.callbackLock) {
                // Each callback is called once; a later view-complete event calls only new ones.
                for (MapViewDelegate.OnMapReadyCallback callback : MapViewWrap.this.pendingCallbacks) {
                    callback.onMapReady(MapViewWrap.this.mapManager);
                    callbackExecuted = true;
                }
                MapViewWrap.this.pendingCallbacks.clear();
            }
            mainHandler.post(new Runnable() {
                public void run() {
                    if (MapViewWrap.this.mapManager != null)
                        MapViewWrap.this.mapManager.applyGestureSettings();
                }
            });
            return callbackExecuted;
        }
    };

    private MapController createMapController() {
        return MapController.getInstance(this.mapSurface, this.context, this.screenWidth, this.screenHeight, this.liteMode);
    }

    /**
     * Lite or texture mode gets a texture view; otherwise a surface view is used, and only that
     * one keeps its EGL context across pauses. Both request OpenGL ES 2.
     */
    private void initMapView() {
        int[] configSpec = {8, 8, 8, 0, 16, 0};
        if (this.liteMode || this.textureMode) {
            this.mapSurface = new MapTextureView(this.context);
            this.mapSurface.setEGLContextClientVersion(2);
        } else {
            this.mapSurface = new MapSurfaceView(this.context);
            this.mapSurface.setEGLContextClientVersion(2);
            this.mapSurface.setPreserveEGLContextOnPause(true);
        }
        this.mapSurface.setEGLConfigChooser(new EglConfigChooser(configSpec));
        this.mapSurface.setMapView(this);
        // The screen size read here is used by createMapController, which setupMap calls right
        // after this method.
        updateScreenSize();
    }

    private void updateScreenSize() {
        Point screenSize = new Point();
        if (this.context == null)
            return;
        // Without a WindowManager the size stays 0 and
        // density keeps its fallback.
        Object windowManager = this.context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager instanceof WindowManager) {
            ((WindowManager)windowManager).getDefaultDisplay().getSize(screenSize);
            this.screenWidth = screenSize.x;
            this.screenHeight = screenSize.y;
            this.density = this.context.getResources().getDisplayMetrics().density;
        }
    }

    /**
     * A permit is taken only if one is free, so a second call (createView and then
     * registerLayoutListener) does not block; an interrupt is logged and leaves the permit free.
     */
    private void acquireInitPermit() {
        try {
            if (this.initPermit.availablePermits() > 0)
                this.initPermit.acquire();
        } catch (InterruptedException e) {
            RenderEngineLogger.error("MapViewWrap", e.getMessage());
        }
    }

    /**
     * The layout listener is added only when the frame is first created; after onDestroy nulls the
     * frame, the next call creates a new frame and adds the listener again.
     */
    private FrameLayout getLayoutFrame() {
        if (this.globalLayoutFrame == null) {
            this.globalLayoutFrame = new FrameLayout(this.context);
            this.globalLayoutFrame.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        }
        return this.globalLayoutFrame;
    }

    private MapOverlayLayout getMapContainer() {
        if (this.mapContainer == null)
            this.mapContainer = new MapOverlayLayout(this.context);
        return this.mapContainer;
    }

    /**
     * Called from onDestroy; clearing mapReady makes the visibility setters go back to storing
     * flags only until attachMapView runs again.
     */
    private void resetFlags() {
        this.mapReady = false;
        this.locationButtonVisible = false;
        this.zoomVisible = false;
        this.compassVisible = false;
    }

    /**
     * Margins are given in dp and converted to pixels with density, for example 12 dp at density 3
     * gives 36 px.
     */
    private FrameLayout.LayoutParams buildWrapParams(int gravity, int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = gravity;
        layoutParams.leftMargin = Math.round(left * this.density);
        layoutParams.topMargin = Math.round(top * this.density);
        layoutParams.rightMargin = Math.round(right * this.density);
        layoutParams.bottomMargin = Math.round(bottom * this.density);
        return layoutParams;
    }

    private void setOptions(MapOptions options) {
        this.options = options;
    }

    /**
     * Padding indexes 0 and 2 are used as the left and right sides. Example: map width 1080 px,
     * density 3 and side padding of 500 px each give newWidth 1000 + 36 = 1036; because 1036 + 160
     * exceeds 1080, the dot view's width becomes 1080 - 1036 = 44. With padding of 100 each, 236 +
     * 160 stays under 1080 and the width is left unchanged.
     */
    private void adjustOverlayWidth(int[] padding) {
        int horizontalPadding = padding[0] + padding[2];
        if (horizontalPadding < this.mapController.getWidth()) {
            ViewGroup.LayoutParams layoutParams = this.overlayView.getLayoutParams();
            int newWidth = horizontalPadding + (int)(this.density * 12.0F);
            if (newWidth + 160 > this.mapController.getWidth())
                layoutParams.width = this.mapController.getWidth() - newWidth;
            this.overlayView.setLayoutParams(layoutParams);
        }
    }

    private FrameLayout.LayoutParams buildMatchParams(int gravity, int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = gravity;
        layoutParams.leftMargin = Math.round(left * this.density);
        layoutParams.topMargin = Math.round(top * this.density);
        layoutParams.rightMargin = Math.round(right * this.density);
        layoutParams.bottomMargin = Math.round(bottom * this.density);
        return layoutParams;
    }

    /**
     * On every global layout pass, this listener updates the orientation asynchronously and
     * rebuilds the controls only when the visible display height or the frame's own height has
     * changed since the last rebuild.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            // Screen-type update runs off the main thread under mapLock so it cannot race
            // onDestroy nulling the controller.
            InitExecutor.execute(new Runnable() {
                public void run() {
                    synchronized (MapViewWrap.this.mapLock) {
                        if (MapViewWrap.this.context != null && MapViewWrap.this.mapController != null)
                            if (MapViewWrap.this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                MapViewWrap.this.mapController.updateScreenType(2);
                            } else {
                                MapViewWrap.this.mapController.updateScreenType(1);
                            }
                    }
                }
            });
            Rect frameRect = new Rect();
            // After onDestroy has nulled the frame, layout passes change nothing here.
            if (MapViewWrap.this.globalLayoutFrame != null) {
                MapViewWrap.this.globalLayoutFrame.getWindowVisibleDisplayFrame(frameRect);
                if (MapViewWrap.this.visibleHeight != frameRect.bottom - frameRect.top || MapViewWrap.this.globalLayoutFrame
                  .getHeight() != MapViewWrap.this.lastFrameHeight) {
                    MapViewWrap.this.visibleHeight = frameRect.bottom - frameRect.top;
                    MapViewWrap.this.lastFrameHeight = MapViewWrap.this.globalLayoutFrame.getHeight();
                    MapViewWrap.this.layoutControls(MapViewWrap.this.lastFrameHeight);
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            MapViewWrap.this.layoutControls(MapViewWrap.this.lastFrameHeight);
                        }
                    },  100L);
                }
            }
        }
    };

    /**
     * Clears the frame and re-adds all three controls bottom-centred, with bottom margins set as
     * fractions of the height left after subtracting 160 dp. If the height is smaller than 160 dp,
     * the frame stays empty.
     */
    private void layoutControls(int height) {
        if (this.globalLayoutFrame == null)
            return;
        this.globalLayoutFrame.removeAllViews();
        float buttonThreshold = 160.0F;
        int adjustedHeight = height - (int)(this.density * buttonThreshold);
        if (adjustedHeight < 0)
            return;
        // Example: height 2000 px, density 3 gives
        // adjustedHeight 1520 and a bottom margin of round(0.08849*1520/3) = 45 dp.
        FrameLayout.LayoutParams buttonLayoutParams = buildWrapParams(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, (int)Math.round(0.08849 * adjustedHeight / this.density));
        this.locationButton = getLocationButton();
        this.globalLayoutFrame.addView(this.locationButton, buttonLayoutParams);
        // This line only hides the button; when the flag is true, the button keeps whatever
        // visibility it already had.
        if (!this.locationButtonVisible)
            this.locationButton.setVisibility(View.GONE);
        this.locationButton.setClickable(this.locationClickable);
        float baseOffset = 40.0F;
        // With the same 1520 px and density 3, the zoom margin is round(0.12389 * 1520 / 3 + 40) =
        // 103 dp.
        FrameLayout.LayoutParams zoomLayoutParams = buildWrapParams(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0,
          (int)Math.round(0.12389 * adjustedHeight / this.density + baseOffset));
        this.zoomView = getZoomView().attachTo(this.globalLayoutFrame, zoomLayoutParams);
        this.zoomView.setVisibility(this.zoomVisible ? View.VISIBLE : View.GONE);
        float spacing = 80.0F;
        // In that example, the compass margin is round(0.9292 * 1520 / 3 + 40 + 80) = 591 dp.
        FrameLayout.LayoutParams compassLayoutParams = buildWrapParams(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0,
          (int)Math.round((adjustedHeight * 0.9292 / this.density + baseOffset + spacing)));
        this.compassView = getCompassView();
        this.globalLayoutFrame.addView(this.compassView, compassLayoutParams);
        this.compassView.setVisible(this.compassVisible);
    }

    /**
     * Saved options are used only when the constructor got none; a read error is logged and leaves
     * options null. Lite mode is then taken from whichever options result.
     */
    private void restoreState(Bundle savedState) {
        if (this.options == null && savedState != null) {
            byte[] optionsData = null;
            try {
                optionsData = savedState.getByteArray("HWMapOptions");
            } catch (Exception e) {
                Log.e("MapViewWrap", "instance state error:" + e.getMessage());
            }
            if (optionsData != null) {
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(optionsData, 0, optionsData.length);
                parcel.setDataPosition(0);
                this.options = MapOptions.CREATOR.createFromParcel(parcel);
            }
        }
        if (this.options != null) {
            this.liteMode = this.options.isLiteMode();
            RenderEngineLogger.verbose("MapViewWrap", "getLiteMode: " + this.liteMode);
        }
    }

    /**
     * The surface comes first because the controller is built from it and from the screen size.
     * The API key is passed to init before binding, and the latch wait makes initFontContext run
     * only after the constructor's background task has finished.
     */
    private void setupMap() {
        initMapView();
        this.mapController = createMapController();
        this.mapController.setViewCompleteListener(this.viewCompleteListener);
        this.mapController.init(this.apiKey);
        attachMapView();
        try {
            this.initLatch.await();
        } catch (InterruptedException e) {
            RenderEngineLogger.error("MapViewWrap", e.toString());
        }
        this.mapController.initFontContext();
    }

    private void setGpsIcons() {
        this.mapController.setGpsView("img/maps_blue_dot.png", "img/native.png");
    }

    /**
     * Z-order-on-top applies only when the surface is a GLSurfaceView. With options,
     * MapOptionsApplier configures the bound map; without them, the controller gets zoom 10 at a
     * fixed default position, and scrolling is enabled unless lite mode is on.
     */
    private void attachMapView() {
        if (this.options != null && this.options.getZOrderOnTop() != null && this.mapSurface instanceof android.opengl.GLSurfaceView)
            ((GLSurfaceView)this.mapSurface).setZOrderOnTop(this.options.getZOrderOnTop());
        setGpsIcons();
        MapImpl mapImpl = getMapManager();
        if (this.options != null) {
            mapImpl.bindController(this.mapController, this.liteMode);
            MapOptionsApplier.apply(this.options, mapImpl);
        } else {
            this.mapController.setZoom(10.0D);
            this.mapController.setPosition(new LatLng2(39.90838987D, 116.41486288D));
            mapImpl.bindController(this.mapController, this.liteMode);
            if (!this.liteMode)
                mapImpl.getUiSettings().setScrollEnabled(true);
        }
        mapImpl.scheduleMapTypeSwitch();
        getRootView().setMap(mapImpl);
        mapImpl.updateLongPressResponder(getRootView().isClickable());
        this.mapController.setViewCompleteListener(this.viewCompleteListener);
        // From here on, the visibility setters act on the views at once instead of only storing
        // flags.
        this.mapReady = true;
    }

    private ScaleView getScaleView() {
        if (this.scaleView == null) {
            this.scaleView = new ScaleView(this.context, null, 0, getMapManager());
            this.scaleView.setTag("Scale");
            this.scaleView.setId(com.huawei.hms.maps.provider.huawei.adv.R.id.scale);
            this.scaleView.setContentDescription("比例尺");
        }
        return this.scaleView;
    }

    /**
     * Four pixel values that applyPadding uses as the left, top, right and bottom margins; they
     * are all 0 when no controller exists.
     */
    private int[] getMapPadding() {
        if (this.mapController == null)
            return new int[] { 0, 0, 0, 0 };
        return this.mapController.getPadding();
    }

    /**
     * Puts the full-size overlay container on the root, attaches a hidden scale, adds a hidden
     * location dot at the bottom-start corner, and places the controls frame on the top-end edge.
     * The new location button is only created here; layoutControls adds it to the frame.
     */
    private void setupOverlays() {
        this.mapRootView = getRootView();
        this.mapContainer = getMapContainer();
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The container may still have a parent from an earlier createView; adding a view that
        // already has a parent throws in Android, so it is removed first.
        if (this.mapContainer.getParent() != null)
            this.mapRootView.removeView(this.mapContainer);
        this.mapRootView.addView(this.mapContainer, containerParams);
        this.mapContainer.removeAllViews();
        this.scaleView = getScaleView()
          .attachTo(this.mapRootView, getCameraPosition(), 12, 30);
        this.scaleView.setVisibility(View.GONE);
        this.overlayView = new LocationDotView(this.context);
        this.locationButton = new MyLocationButton(this.context, null, 0, getMapManager());
        this.locationButton.setTag("MapMyLocationButton");
        this.locationButton.setId(com.huawei.hms.maps.provider.huawei.adv.R.id.location);
        this.locationButton.setContentDescription("定位");
        // Margins 12 dp from the start and bottom edges.
        FrameLayout.LayoutParams overlayParams = buildWrapParams(Gravity.BOTTOM | Gravity.START, 12, 0, 0, 12);
        this.mapContainer.addView(this.overlayView, overlayParams);
        this.overlayView.setVisibility(View.GONE);
        this.globalLayoutFrame = getLayoutFrame();
        // WRAP_CONTENT width, MATCH_PARENT height, anchored to top|end
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams.gravity = Gravity.TOP | Gravity.END;
        frameParams.rightMargin = Math.round(this.density * 12.0F);
        this.mapContainer.addView(this.globalLayoutFrame, frameParams);
    }

    /**
     * Same fallback camera that attachMapView uses when there are no options: zoom 10, with no
     * tilt or bearing.
     */
    private CameraPosition getCameraPosition() {
        if (this.options != null && this.options.getCameraPosition() != null)
            return this.options.getCameraPosition();
        return new CameraPosition(new LatLng2(39.90838987D, 116.41486288D), 10.0F, 0.0F, 0.0F);
    }

    /**
     * The order matters. Options are restored before setupMap reads lite mode, the surface is
     * added to the root before setupOverlays so the overlays sit above it, and the permit is taken
     * last.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restoreState(savedInstanceState);
        setupMap();
        ViewGroup.LayoutParams mapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only a surface that is a View can be added; the root's earlier children are removed
        // first.
        if (this.mapSurface instanceof android.view.View) {
            getRootView().removeAllViews();
            getRootView().addView((android.view.View)this.mapSurface, mapParams);
        }
        setupOverlays();
        acquireInitPermit();
        return getRootView();
    }

    public void onStart() {}

    public void onPause() {
        if (this.mapManager != null)
            this.mapManager.onPause();
    }

    public void setScaleGravity(int gravity) {
        getScaleView().setScaleGravity(gravity);
    }

    /**
     * Re-attaches the scale using the controller's current camera; it does nothing before setupMap
     * or after onDestroy.
     */
    public void setScaleMargins(int marginX, int marginY) {
        if (this.mapController != null) {
            CameraPosition pos = new CameraPosition(this.mapController.getPosition(), (float)this.mapController.getZoom(), (float)this.mapController.getTilt(), (float)this.mapController.getRotation());
            getScaleView().attachTo(this.mapRootView, pos, marginX, marginY);
        }
    }

    public void onCreate(Bundle savedInstanceState) {}

    /**
     * Only the application context is kept. A null context leaves it null, and updateScreenSize
     * then returns early.
     */
    public void initialize(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
            MarkerBitmaps.setContext(context.getApplicationContext());
        }
    }

    /**
     * Saves only once a MapImpl exists. The current camera overwrites the options' camera, and the
     * marshalled bytes go under the key that restoreState reads.
     */
    public void onSaveInstanceState(Bundle bundle) {
        if (this.mapManager != null) {
            if (this.options == null)
                this.options = new MapOptions();
            Parcel mapOptionsParcel = Parcel.obtain();
            this.options.setCameraPosition(this.mapManager.currentCamera());
            this.options.writeToParcel(mapOptionsParcel, 0);
            if (bundle != null && mapOptionsParcel != null)
                bundle.putByteArray("HWMapOptions", mapOptionsParcel.marshall());
        }
    }

    public void setScaleVisible(boolean visible) {
        getScaleView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnMyLocationButtonClickListener(MapCore.MyLocationButtonClickListener listener) {
        getLocationButton().setOnMyLocationButtonClickListener(listener);
    }

    public void onEnterBackground() {}

    /**
     * The callback is queued and a render is requested so that a view-complete event will run it;
     * before a controller exists, the callback waits for the first such event.
     */
    public void getMapAsync(MapViewDelegate.OnMapReadyCallback callback) {
        synchronized (this.callbackLock) {
            this.pendingCallbacks.add(callback);
        }
        if (this.mapController != null)
            this.mapController.requestRender();
    }

    public void setSurfaceContentDescription(String description) {
        if (this.mapSurface != null)
            this.mapSurface.setContentDescription(description);
    }

    public void setMapClickable(boolean clickable) {
        getRootView().setClickable(clickable);
    }

    public void setScaleColor(int color) {
        getScaleView().setScaleColor(color);
    }

    public void onExitBackground() {}

    public void onTrimMemory() {}

    /**
     * The manager is destroyed before the controller. The controller is disposed under mapLock, so
     * a queued layout task sees either a live controller or null.
     */
    public void onDestroy() {
        if (this.mapManager != null) {
            this.mapManager.destroy();
            this.mapManager = null;
        }
        synchronized (this.mapLock) {
            if (this.mapController != null) {
                this.mapController.dispose(this.initPermit);
                this.mapController = null;
            }
        }
        if (this.compassView != null) {
            this.compassView.release();
            this.compassView = null;
        }
        this.mapSurface = null;
        this.scaleView = null;
        this.locationButton = null;
        this.zoomView = null;
        // Resetting this value makes the first layout pass after the next createView rebuild the
        // controls.
        this.visibleHeight = Integer.MIN_VALUE;
        // The listener is removed only when the root view also exists; otherwise the frame
        // reference is kept.
        if (this.mapRootView != null && this.globalLayoutFrame != null) {
            this.globalLayoutFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            this.globalLayoutFrame = null;
        }
        resetFlags();
    }

    /**
     * The flag is stored only when a MapImpl exists. The button is shown only when the map is
     * ready, location is ready, and lite mode is off.
     */
    public void setLocationButtonVisible(boolean visible) {
        if (this.mapManager == null)
            return;
        this.locationButtonVisible = visible;
        if (!this.mapReady) {
            return;
        }
        if (!visible || !this.mapManager
          .isLocationReady() || this.liteMode) {
            getLocationButton().setVisibility(View.GONE);
        } else {
            getLocationButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * A location source was set: the location button shows now if it was asked for.
     */
    public void setLocationSourceActive(boolean active) {
        setLocationButtonVisible(active && this.locationButtonVisible);
    }

    /**
     * The colour shown behind the map.
     */
    public void setBackgroundColor(int color) {
        getRootView().setBackgroundColor(color);
    }

    /**
     * Gives back the permit that acquireInitPermit took, so a later acquireInitPermit call can
     * take it again.
     */
    public void releaseInitPermit() {
        this.initPermit.release();
    }

    public void setZoomControlsVisible(boolean visible) {
        // Both this and setCompassVisible store the flag in either case so the next layout rebuild
        // keeps it.
        if (this.mapReady) {
            getZoomView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        this.zoomVisible = visible;
    }

    public void onResume() {
        if (this.mapManager != null)
            this.mapManager.onResume();
    }

    /**
     * When the map is ready, the compass is fetched (or recreated) and updated; the flag is stored
     * in either case.
     */
    public void setCompassVisible(boolean visible) {
        if (this.mapReady) {
            this.compassView = getCompassView();
            this.compassView.setVisible(visible);
        }
        this.compassVisible = visible;
    }

    /**
     * Takes the init permit if it is free, then adds the layout listener to the existing frame; it
     * does nothing further when no frame exists yet.
     */
    public void registerLayoutListener() {
        acquireInitPermit();
        if (this.globalLayoutFrame == null)
            return;
        this.globalLayoutFrame.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    public void setLocationButtonClickable(boolean clickable) {
        this.locationClickable = clickable;
        getLocationButton().setClickable(clickable);
    }

    /**
     * Removal goes through the observer of the frame's root view, not through the frame's own
     * observer.
     */
    public void unregisterLayoutListener() {
        if (this.globalLayoutFrame != null)
            this.globalLayoutFrame.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
    }

    public MapDelegate getMap() {
        return getMapManager();
    }

    /**
     * Lazily created, and created again after onDestroy nulls it; it is bound to the current
     * MapImpl.
     */
    public MyLocationButton getLocationButton() {
        if (this.locationButton == null) {
            this.locationButton = new MyLocationButton(this.context, null, 0, getMapManager());
            this.locationButton.setTag("MapMyLocationButton");
            this.locationButton.setId(com.huawei.hms.maps.provider.huawei.adv.R.id.location);
            this.locationButton.setContentDescription("定位");
        }
        return this.locationButton;
    }

    public ZoomView getZoomView() {
        if (this.zoomView == null) {
            this.zoomView = new ZoomView(this.context, null, 0, getMapManager());
            this.zoomView.setTag("ZoomView");
        }
        return this.zoomView;
    }

    public CompassView getCompassView() {
        if (this.compassView == null) {
            this.compassView = new CompassView(this.context, null, 0, getMapManager());
            this.compassView.setTag("CompassView");
            this.compassView.setId(com.huawei.hms.maps.provider.huawei.adv.R.id.compass);
            this.compassView.setContentDescription("指南针");
        }
        return this.compassView;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Created on first use and recreated after onDestroy nulls it, so any getter called after
     * destroy builds a new MapImpl.
     */
    public MapImpl getMapManager() {
        if (this.mapManager == null)
            this.mapManager = new MapImpl(this);
        return this.mapManager;
    }

    public MapRootView getRootView() {
        if (this.mapRootView == null) {
            this.mapRootView = new MapRootView(this.context);
            this.mapRootView.setClickable(true);
        }
        return this.mapRootView;
    }

    /**
     * Padding in pixels is converted to dp here, and buildMatchParams converts it back; for
     * example, 100 px at density 3 becomes round(33.3) = 33 dp and then 99 px.
     */
    public void applyPadding() {
        int[] padding = getMapPadding();
        FrameLayout.LayoutParams layoutParams = buildMatchParams(Gravity.TOP | Gravity.START, Math.round(padding[0] / this.density), Math.round(padding[1] / this.density), Math.round(padding[2] / this.density), Math.round(padding[3] / this.density));
        // mapRootView is used directly; setupOverlays always sets it whenever mapContainer exists.
        if (this.mapContainer != null) {
            this.mapRootView.removeView(this.mapContainer);
            this.mapRootView.addView(this.mapContainer, layoutParams);
            adjustOverlayWidth(padding);
        }
    }

    /**
     * No core threads, an unbounded maximum and a SynchronousQueue mean each task runs on an idle
     * thread or a new one, and idle threads end after one second.
     */
    static class InitExecutor {
        private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 1L, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadFactory() {
            public Thread newThread(Runnable r) {
                return new Thread(r, "Init Thread " + r.hashCode());
            }
        });

        static void execute(Runnable runnable) {
            executor.execute(runnable);
        }
    }

    public FrameLayout getContainer() {
        return getRootView();
    }
}
