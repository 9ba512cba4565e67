/*
 * Concrete marker created from MarkerOptions2 by applyOptions, which fills the fields, decodes the
 * icon and registers a native marker. That registration sends a JSON attribute string and the
 * bitmap to the controller, which assigns markerId. Showing the info window resolves a view from
 * the map's adapter or from title and snippet, and attaches it to an overlay placed from the
 * anchor, icon size and offsets. The info window is rebuilt whenever offsets change while it is
 * shown. Rotation turns the stored pivot offset around the anchor so the info window follows the
 * rotated icon. Animations are stored first and started later by runAnimation.
 */
package com.huawei.hms.maps;

import android.util.Log;
import android.view.View;

public class MarkerImpl extends BaseMarker {
    /**
     * True only when the constructor received both a map and a view delegate.
     */
    private boolean valid;

    /**
     * Set by showInfoWindow and cleared by removeFromOverlay; refreshInfoWindow rebuilds the
     * window only while this is true.
     */
    private boolean infoShown = false;

    // offsets required by rotation.
    private double rotationDegrees = 0;
    /**
     * The unrotated offset taken from the options or from setOffset. Rotation always starts from
     * this pivot, not from the already rotated offsetX/offsetY, so setting 30 degrees twice gives
     * 30 degrees, not 60.
     */
    private float pivotX = 0.5f;
    private float pivotY = 0.0f;

    private LatLng2 cachedPosition = null;

    // icon sizes
    float iconWidth, iconHeight;

    /**
     * Set by setAnimation, started by runAnimation and cleared by clearAnimation;
     * setNaviLineLocation requires it to be a CameraTransition.
     */
    private Animation2 animation = null;

    /**
     * Shows the info window of this marker.
     */
    @Override
    public void showInfoWindow() {
        // Hidden, removed or detached markers get no info window.
        if (!visible || removed || mapController == null) {
            return;
        }

        // Every overlay held by the shared OverlayManager is removed before this marker's window
        // is built.
        OverlayManager.getInstance().removeAll();
        resolveInfoView(new MarkerClickEvent(this));

        // When no view can be resolved the method returns before infoShown is set, so
        // refreshInfoWindow will not try again.
        if (view == null || !infoViewReady) {
            // the marker is just a marker, no showInfoWindow()
            return;
        }

        addToOverlay();

        // The listeners are attached on each show because resolveInfoView may have produced a new
        // view instance.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(MarkerImpl.this);
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (infoWindowLongClickListener != null) {
                    infoWindowLongClickListener.onInfoWindowLongClick(MarkerImpl.this);
                }
                // Returning true consumes the long press even when no listener is set, so Android
                // does not also deliver a click.
                return true;
            }
        });
        setInfoShown(true);
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);

        // Runs even in lite mode, where the superclass sends nothing to the controller, so the
        // info window offset still follows the angle.
        applyRotation(rotation);
    }

    @Override
    public void setOffset(float offsetX, float offsetY) {
        // The given offset becomes the new pivot; the offset stored through super is the rotated
        // version of it.
        pivotX = offsetX;
        pivotY = offsetY;

        // if rotation there is translation.
        double angle = rotationDegrees;
        // Only a positive stored angle triggers the transform. Example: anchor (0.5, 1), pivot
        // (0.5, 0) at 90 degrees gives theta -pi/2, cos about 0 and sin -1, so the offset becomes
        // about (1.5, 1.0).
        if (angle > 0) {
            double radianTheta = (-angle) * Math.PI / 180;
            offsetX = (pivotX - anchorU) * (float) Math.cos(radianTheta)
                    + (pivotY - anchorV) * (float) Math.sin(radianTheta)
                    + anchorU;
            offsetY = (pivotY - anchorV) * (float) Math.cos(radianTheta)
                    - (pivotX - anchorU) * (float) Math.sin(radianTheta)
                    + anchorV;
        }

        super.setOffset(offsetX, offsetY);

        // Moves an info window that is already shown to the new offset.
        refreshInfoWindow();
    }

    @Override
    public void addSubMarker(int subMarkId) {
        if (mapController == null) {
            return;
        }

        // Links the sub-marker id to this marker's id in the controller.
        mapController.addSubMarkerToMarker(markerId, subMarkId);
    }

    @Override
    public void setAsyncIcon(BitmapDescriptor2 iconDescriptor) {
        if (removed || mapController == null) {
            return;
        }

        if (iconDescriptor == null) {
            // A null descriptor falls back to the default marker bitmap.
            iconDescriptor = MarkerBitmaps.defaultMarker();
        }

        BitmapDecoder.IconResult res = BitmapDecoder.decodeIcon(iconDescriptor, mapController, 0);
        // The stream decoder is tried only when the first decode fails; if both fail the current
        // icon is left unchanged.
        if (!res.success) {
            //decode stream
            res = BitmapDecoder.decodeStreamIcon(iconDescriptor, mapController, 0);
        }
        if (!res.success) {
            return;
        }

        boolean ret = mapController.setOverlayIcon(markerId, 0, res.bitmap, 0);
        // The icon size is updated only when the controller accepts the bitmap, so info window
        // placement matches the icon actually shown.
        if (ret) {
            iconWidth = res.width;
            iconHeight = res.height;
        }

        logResult("setAsyncMakerData", ret);
    }

    @Override
    public void setAnimation(Animation2 animation) {
        this.animation = animation;
    }

    /**
     * Returns false for a null controller or options, a null position, or when the icon or native
     * marker cannot be created. Fields assigned before such a failure keep their new values.
     * Attribute fields must be set before addMarker because toAttrJson serialises them.
     */
    boolean applyOptions(MarkerOptions2 markerOptions2) {
        if (mapController == null || markerOptions2 == null) {
            return false;
        }

        // position.
        position = MarkerUtils.getPosition(markerOptions2);
        if (position == null) {
            return false;
        }

        visible = MarkerUtils.isVisible(markerOptions2);

        // anchor.
        anchorU = MarkerUtils.getAnchorU(markerOptions2);
        anchorV = MarkerUtils.getAnchorV(markerOptions2);

        zIndex = MarkerUtils.getZIndex(markerOptions2);
        topLevel = MarkerUtils.isTopLevel(markerOptions2);
        flat = MarkerUtils.isFlat(markerOptions2);
        vehicleLogo = MarkerUtils.isVehicleLogo(markerOptions2);
        collision = MarkerUtils.isCollision(markerOptions2);
        alpha = MarkerUtils.getAlpha(markerOptions2);
        icon3d = MarkerUtils.isIcon3d(markerOptions2);

        // In lite mode dragging and rotation are forced off. Otherwise the anchor offsets are
        // measured from the centre: anchor (0.5, 1) gives (0, 0.5).
        if (!mapImpl.isLiteModeActive()) {
            draggable = MarkerUtils.isDraggable(markerOptions2);
            rotation = MarkerUtils.getRotation(markerOptions2);
            anchorOffsetU = anchorU - 0.5f;
            anchorOffsetV = anchorV - 0.5f;
        } else {
            draggable = false;
            rotation = 0;
        }
        // add marker to the overlay.
        if (!addMarker(markerOptions2)) {
            return false;
        }
        // The level is applied only after addMarker has assigned a markerId.
        applyLevel(topLevel);

        // keep current title and content.
        title = MarkerUtils.getTitle(markerOptions2);
        snippet = MarkerUtils.getSnippet(markerOptions2);

        offsetX = MarkerUtils.getOffsetX(markerOptions2);
        offsetY = MarkerUtils.getOffsetY(markerOptions2);
        pivotX = offsetX;
        pivotY = offsetY;

        return true;
    }

    @Override
    public boolean setNaviLineLocation(NaviLineHandle naviLine, int offsetInMeters) {
        // Only a marker whose stored animation is a CameraTransition can be placed on a navigation
        // line.
        if (mapController == null || naviLine == null || !(animation instanceof CameraTransition)) {
            return false;
        }
        int id;
        try {
            // The line id is the numeric text after the first 8 characters of the navigation line's
            // id; a short id fails here, while non-digit text still throws NumberFormatException.
            id = Integer.parseInt(naviLine.getId().substring(8));
        } catch (StringIndexOutOfBoundsException e) {
            Log.e("MarkerImpl", "setMarkerWithNaviLineLocation: getNaviLineId Failed");
            return false;
        }
        return mapController.setMarkerWithNaviLineLocation(markerId, id, (CameraTransition) animation, offsetInMeters);
    }

    MarkerImpl(MapImpl map) {
        // With no view delegate the marker is always invalid and cannot build info views.
        this(map, null);
    }

    MarkerImpl(MapImpl map, MapViewDelegate mapView) {
        mapImpl = map;

        // With no map, mapController stays null, so almost every method returns early.
        if (mapImpl == null) {
            valid = false;
            return;
        }

        liteMode = mapImpl.isLiteModeActive();
        mapController = MarkerUtils.getMapController(map);

        this.mapViewDelegate = mapView;
        this.view = null;
        // The controller is already set here, so a marker without a view delegate still draws but
        // reports invalid.
        if (this.mapViewDelegate == null) {
            valid = false;
            return;
        }
        valid = true;
    }

    /**
     * Builds the attribute JSON by string concatenation, using Java's default text for booleans
     * and numbers, and ends it with the platform line separator.
     */
    private String toAttrJson() {
        return "{\"visible\":" + visible + ",\"longitude\":" + MarkerUtils.getLongitude(position)
                + ",\"latitude\":" + MarkerUtils.getLatitude(position)
                + ",\"flat\":" + flat + ",\"vehicleLogo\":" + vehicleLogo + ",\"collision\":" + collision
                + ",\"alpha\":" + alpha + ",\"rotation\":" + rotation + ",\"zIndex\":" + zIndex + ",\"draggable\":"
                + draggable + ",\"anchorU\":" + anchorU + ",\"anchorV\":" + anchorV + ",\"icon3d\":" + icon3d + "}"
                + System.getProperty("line.separator");
    }

    /**
     * Overlay parameters are the horizontal and vertical anchor shifts in pixels plus the raw
     * offsets. Example: anchor (0.5, 1) with a 40 x 60 icon gives {0, 60, offsetX, offsetY},
     * because (0.5 + 0.5) * 60 = 60. The new overlay replaces infoOverlay.
     */
    private void addToOverlay() {
        // note that the anchor is determined in the Java side.
        final float[] parameters = {this.anchorOffsetU * iconWidth, (this.anchorOffsetV + 0.5f) * iconHeight, offsetX,
                offsetY};
        infoOverlay = OverlayManager.getInstance().createOverlay(mapController, parameters, mapViewDelegate).add(this);
    }

    private View applyBackground(View view) {
        // Only a view without its own background gets the default one, and only when a view
        // delegate can supply a context.
        if (view.getBackground() == null) {
            if (mapViewDelegate == null) {
                return view;
            }
            view.setBackground(BitmapDecoder.createBackground(getContext(mapViewDelegate),
                    MarkerView.getDefaultBackground()));
        }
        return view;
    }

    // check, if and which view returned.
    private void resolveInfoView(MarkerClickEvent markerEvent) {
        // check if the app's info window adapter returns content.
        boolean hasInfoWindowAdapter = mapImpl != null && MarkerUtils.getInfoWindowAdapter(mapImpl) != null;

        if (hasInfoWindowAdapter) {
            // check window first.
            infoWindowView = MarkerUtils.getInfoWindow(mapImpl, markerEvent);
            if (infoWindowView != null) {
                infoViewReady = true;
                view = infoWindowView;
                return;
            }

            infoWindowView = MarkerUtils.getInfoContents(mapImpl, markerEvent);
            if (infoWindowView != null) {
                infoViewReady = true;
                view = applyBackground(infoWindowView);
                return;
            }
        }

        // then setup the marker view or just keep null.
        boolean createView = infoWindowView == null && title != null;

        // Without a view delegate there is no context to build a MarkerView, so the marker is
        // treated as having no info window.
        if (mapViewDelegate == null) {
            infoViewReady = false;
            return;
        }

        // A null title means no default window, even when a snippet is set.
        if (!createView) {
            infoViewReady = false;
            return;
        }

        infoViewReady = true;
        // A new MarkerView is built on every show, so title or snippet changes appear the next
        // time the window is shown.
        view = new MarkerView(getContext(mapViewDelegate), null, 0, new MarkerViewParams(title, snippet));
    }

    View getInfoView() {
        return this.view;
    }

    /**
     * Rotates the pivot around the anchor by the negative angle, for any angle including zero or
     * negative ones. Example: anchor (0.5, 1), pivot (0.5, 0) at 180 degrees gives cos -1 and sin
     * about 0, so the offset becomes about (0.5, 2.0).
     */
    private void applyRotation(final float rotation) {
        rotationDegrees = rotation;
        float curX = pivotX;
        float curY = pivotY;
        double radianTheta = (-rotation) * Math.PI / 180;

        float rotatedX = (curX - anchorU) * (float) Math.cos(radianTheta)
                + (curY - anchorV) * (float) Math.sin(radianTheta)
                + anchorU;
        float rotatedY = (curY - anchorV) * (float) Math.cos(radianTheta)
                - (curX - anchorU) * (float) Math.sin(radianTheta)
                + anchorV;
        setOffsetAndRefresh(rotatedX, rotatedY);
    }

    /**
     * Dispatches on the animation type. Any other value is treated as an AnimationSet whose
     * children start recursively in order, stopping at the first failure; children already started
     * are not cleared.
     */
    private boolean startAnimation(long markerId, Animation2 animation) {
        if (animation instanceof AlphaAnimation) {
            return this.mapController.startAlphaAnimation(markerId, (AlphaAnimation) animation, 0);
        } else if (animation instanceof RangeTransition) {
            return this.mapController.startRotateAnimation(markerId, (RangeTransition) animation, 0);
        } else if (animation instanceof QuadValueTransition) {
            return this.mapController.startScaleAnimation(markerId, (QuadValueTransition) animation, 0);
        } else if (animation instanceof CameraTransition) {
            return this.mapController.startTranslateAnimation(markerId, (CameraTransition) animation, 0);
        }

        for (Animation2 child : ((AnimationSet) animation).animations) {
            if (!startAnimation(markerId, child)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Icon size is recorded before registration so addToOverlay can place the info window;
     * markerId 0 from the controller means the marker was not created.
     */
    private boolean addMarker(MarkerOptions2 markerOptions) {
        BitmapDescriptor2 iconDescriptor = markerOptions.getIcon();
        if (iconDescriptor == null) {
            iconDescriptor = MarkerBitmaps.defaultMarker();
        }
        BitmapDecoder.IconResult res = BitmapDecoder.decodeIcon(iconDescriptor, mapController, 0);
        if (!res.success) {
            //decode stream
            res = BitmapDecoder.decodeStreamIcon(iconDescriptor, mapController, 0);
        }
        if (!res.success) {
            return false;
        }

        iconWidth = res.width;
        iconHeight = res.height;

        String attrJson = toAttrJson();

        markerId = mapController.addMarkerWithAttr(attrJson, res.bitmap);
        return markerId != 0;
    }

    /**
     * Returns the value it was given.
     */
    public boolean setInfoShown(boolean infoShown) {
        this.infoShown = infoShown;
        return infoShown;
    }

    /**
     * Resets marker attributes to defaults. Returns true when the reset is done.
     */
    @Override
    public boolean reset() {
        // Clears the animation, then re-sends the stored position, alpha and rotation and a 1 x 1
        // scale. The rotation step also recomputes the offsets and refreshes a shown info window.
        clearAnimation();
        setPosition(position);
        setAlpha(alpha);
        setRotation(rotation);
        setScale(1, 1);
        return true;
    }

    @Override
    public void removeSubMarkers() {
        if (mapController == null) {
            return;
        }

        mapController.removeAllSubMarker(markerId);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    /**
     * marker id
     */
    @Override
    public int getId() {
        return markerId;
    }

    /**
     * removeFromOverlay clears infoShown and showInfoWindow sets it again once a view resolves, so
     * the window is rebuilt at the current offsets.
     */
    public void refreshInfoWindow() {
        if (isInfoShown()) {
            removeFromOverlay();
            showInfoWindow();
            view.requestLayout();
        }
    }

    @Override
    public boolean isInfoShown() {
        return infoShown;
    }

    @Override
    public boolean runAnimation() {
        // Returns false when no animation was set or there is no controller.
        if (animation != null && mapController != null) {
            return startAnimation(markerId, animation);
        }
        return false;
    }

    @Override
    public boolean clearAnimation() {
        // The animation is dropped even when there is no controller to clear it on.
        animation = null;
        if (mapController == null) {
            return false;
        }
        return mapController.clearOverlayAnimation(markerId, 0);
    }

    void notifyInfoClick() {
        if (infoClickListener != null) {
            infoClickListener.onInfoClick(this);
        }
    }

    public void setScale(float x, float y) {
        if (mapController == null) {
            return;
        }

        // Sends separate x and y factors, unlike the single-factor setScale(double) in BaseMarker,
        // which calls the controller's setScale.
        mapController.setMarkerScale(markerId, x, y);
    }

    public void setOffsetAndRefresh(float offsetX, float offsetY) {
        // Calls the superclass directly, bypassing this class's setOffset, so the pivot stays
        // unchanged and the rotation is not applied a second time.
        super.setOffset(offsetX, offsetY);
        refreshInfoWindow();
    }

    @Override
    public void removeFromOverlay() {
        // infoOverlay is not cleared here; BaseMarker.removeFromMap sets it to null.
        if (removed || infoOverlay == null) {
            return;
        }

        infoOverlay.remove(this);

        setInfoShown(false);
    }

    @Override
    public void setSnippet(String snippet) {
        // The new snippet appears only when the next default info view is built.
        if (removed) {
            return;
        }

        this.snippet = snippet;
    }

    @Override
    public void setTitle(String title) {
        if (removed) {
            return;
        }

        this.title = title;
    }

    /**
     * set marker draggable.
     */
    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;

        // The flag is stored even in lite mode but is not sent to the controller; applyOptions
        // already forces it false in lite mode.
        if (mapController == null || liteMode) {
            return;
        }

        logResult("setDraggable", mapController.setMarkerDraggable(markerId, this.draggable));
    }
}
