/*
 * Holds a marker's state in package fields and pushes each change to the engine by marker id,
 * logging a warning whenever a native call returns false. Most setters return early once the
 * marker is removed, store the value first, and call the controller only when one is set, so the
 * state is kept even before there is a controller. showInfo and hideInfo set the hidden flag
 * before the abstract show or overlay removal runs. remove and destroy both end in the same
 * removal from the map.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.view.View;

import com.huawei.map.MapController;

/**
 * The state of a marker and the native calls that change it; BaseMarker and MarkerImpl fill in the
 * rest. The marker is drawn by the engine under markerId; its info window is a view placed over
 * the map by OverlayManager.
 */
public abstract class MarkerBase implements MarkerDelegate, Destroyable {
    MapController mapController;

    /**
     * Engine id of the marker; 0 counts as not drawn, as isLoaded checks.
     */
    int markerId;

    LatLng2 position;

    /**
     * The info window on show: the app's window or contents, or a title/snippet view.
     */
    View view;

    View infoWindowView;

    boolean infoViewReady;

    boolean flat;

    boolean vehicleLogo;

    boolean collision;

    boolean visible;

    boolean draggable;

    boolean clickable = true;

    /**
     * Once set, setAlpha, setAnchor and setVisible return without changing anything.
     */
    boolean removed;

    /**
     * Set while the info window is hidden on purpose, so a pick does not show it.
     */
    boolean hidden;

    boolean topLevel;

    boolean icon3d;

    String title;

    String snippet;

    Object tag;

    /**
     * The anchor defaults match MarkerOptions2, at the bottom centre of the icon.
     */
    float anchorU = 0.5F;

    float anchorV = 1.0F;

    /**
     * Distance of the anchor from the icon centre, kept in step by setAnchor.
     */
    float anchorOffsetU;

    float anchorOffsetV;

    float zIndex;

    float alpha = 1.0F;

    float rotation;

    float offsetX;

    float offsetY;

    MapImpl mapImpl;

    MapViewDelegate mapViewDelegate;

    OverlayManager.InfoOverlay infoOverlay;

    MapCore.InfoWindowClickListener infoWindowClickListener;

    MapCore.InfoClickListener infoClickListener;

    MapCore.InfoWindowLongClickListener infoWindowLongClickListener;

    /**
     * Only failures are logged, under the MarkerImpl tag; a successful call logs nothing.
     */
    static void logResult(String operation, boolean success) {
        if (!success) {
            RenderEngineLogger.warn("MarkerImpl", operation + " failed");
        }
    }

    public abstract void showInfoWindow();

    public abstract void removeFromOverlay();

    public abstract void setScale(double scale);

    public abstract void setRotate(double rotateX, double rotateY, double rotateZ);

    public abstract void setOffset(float offsetX, float offsetY);

    public abstract void setTag(Object tag);

    public abstract Object getTag();

    public abstract void set3dIcon(String file);

    public abstract void setAsyncIcon(BitmapDescriptor2 icon);

    public abstract void setVehicleLogo(boolean vehicleLogo);

    public abstract boolean isVehicleLogo();

    public abstract boolean setVehicleNavi(boolean navi);

    public abstract void removeFromMap();

    public abstract void addSubMarker(int subMarkerId);

    public abstract void removeSubMarkers();

    public abstract boolean reset();

    public abstract int getId();

    public abstract boolean isInfoShown();

    public abstract boolean runAnimation();

    public abstract boolean clearAnimation();

    public abstract void setSnippet(String snippet);

    public int getMarkerId() {
        return markerId;
    }

    Context getContext(MapViewDelegate delegate) {
        return delegate.getContext();
    }

    /**
     * Puts the marker on the top level of the map (above the labels) or back.
     */
    void applyLevel(boolean topLevel) {
        // Without a controller, nothing is sent and the topLevel field is not updated either.
        if (mapController != null) {
            logResult("setLevel", mapController.setMarkerLevel(markerId, topLevel));
        }
    }

    /**
     * A removed marker keeps its last alpha; otherwise the value is stored even when no controller
     * is set yet.
     */
    public void setAlpha(float alpha) {
        if (removed) {
            return;
        }
        this.alpha = alpha;
        if (mapController != null) {
            logResult("setAlpha", mapController.setMarkerAlpha(markerId, alpha));
        }
    }

    @Override
    public void setAlpha(double alpha) {
        // Narrowed to float, then handled by the float overload.
        setAlpha((float) alpha);
    }

    public float getRotation() {
        return rotation;
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        if (removed) {
            return;
        }
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        // Offsets from the centre: anchor (0.5, 1.0) gives (0, 0.5), and (0, 0) gives (-0.5,
        // -0.5).
        this.anchorOffsetU = anchorU - 0.5F;
        this.anchorOffsetV = anchorV - 0.5F;
        if (mapController != null) {
            logResult("setAnchor", mapController.setMarkerAnchor(markerId, anchorU, anchorV));
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (removed) {
            return;
        }
        this.visible = visible;
        // Hiding the marker also takes its info window off the overlay; making it visible again
        // does not bring the window back.
        if (!visible) {
            removeFromOverlay();
        }
        if (mapController != null) {
            logResult("setVisible", mapController.setMarkerVisible(markerId, visible));
        }
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    /**
     * Enabled reads the same flag as clickable.
     */
    @Override
    public boolean isEnabled() {
        return clickable;
    }

    /**
     * Always returns true and has no removed check, so it also changes a removed marker.
     */
    @Override
    public boolean setClickable(boolean clickable) {
        this.clickable = clickable;
        return true;
    }

    @Override
    public void showInfo() {
        // Clears the flag that hideInfo sets before asking for the window to be shown.
        hidden = false;
        showInfoWindow();
    }

    @Override
    public void hideInfo() {
        hidden = true;
        removeFromOverlay();
    }

    @Override
    public boolean isInfoWindowShown() {
        return isInfoShown();
    }

    @Override
    public boolean isLoaded() {
        // True only with a native id and not removed, so a marker still at id 0 is not loaded.
        return markerId != 0 && !removed;
    }

    @Override
    public void setIconTexture(BitmapDescriptor2 texture) {
        setAsyncIcon(texture);
    }

    @Override
    public void setPositionAndRotation(double longitude, double latitude, double rotation) {
        // Longitude comes first here, but LatLng2 takes latitude first; the rotation is narrowed
        // to float.
        setPosition(new LatLng2(latitude, longitude));
        setRotation((float) rotation);
    }

    @Override
    public void remove() {
        // Takes the same path as destroy.
        removeFromMap();
    }

    /**
     * Taken off the map when the map clears its overlays.
     */
    @Override
    public void destroy() {
        removeFromMap();
    }
}
