/*
 * Abstract marker base that keeps a marker's state in fields inherited from MarkerBase and
 * forwards changes to the map controller, which identifies the marker by markerId. Most setters
 * store the value first. When a controller is present they then push it and pass the controller's
 * boolean result to logResult. Some setters, such as setScale, setRotate, set3dIcon and setZIndex,
 * store nothing and do nothing without a controller. removeFromMap detaches the marker from the
 * map's list, its info overlay and the controller, marks it removed and clears its fields. After
 * that, setPosition, setTag and the subclass's title and snippet setters are ignored.
 */
package com.huawei.hms.maps;

import android.util.Log;

import java.util.List;

public abstract class BaseMarker extends MarkerBase {
    /**
     * true in lite mode; rotation and dragging are then not applied.
     */
    boolean liteMode = false;

    private List<BaseMarker> getMarkerList(MapImpl mapImpl) {
        return MarkerUtils.getMarkers(mapImpl);
    }

    private void updatePosition() {
        // The controller takes longitude before latitude, which is the reverse of the usual
        // latitude/longitude order.
        mapController.setMarkerPoint(markerId, MarkerUtils.getLongitude(position), MarkerUtils.getLatitude(position));
    }

    /**
     * Restores the defaults after removal: an invisible marker with alpha 0, the bottom-centre
     * anchor (u 0.5, v 1.0) and markerId 0, the value MarkerImpl.addMarker treats as failure to
     * create a native marker.
     */
    private void resetFields() {
        position = null;
        markerId = 0;
        view = null;
        flat = false;
        vehicleLogo = false;
        collision = false;

        // contents.
        title = null;
        snippet = null;


        // anchor.
        anchorU = .5f;
        anchorV = 1.f;
        anchorOffsetU = 0.0f;
        anchorOffsetV = 0.0f;


        // parameters.
        zIndex = 0;
        visible = false;
        draggable = false;
        tag = null;
        alpha = 0.0f;
        rotation = 0.0f;
        offsetX = 0.0f;
    }

    @Override
    public void setScale(double scaleX) {
        if (mapController == null) {
            return;
        }
        logResult("setScale", mapController.setScale(markerId, scaleX));
    }

    @Override
    public void setRotate(double rotateX, double rotateY, double rotateZ) {
        if (mapController == null) {
            return;
        }
        logResult("setRotate", mapController.setRotate(markerId, rotateX, rotateY, rotateZ));
    }

    /**
     * Rotation
     */
    @Override
    public void setRotation(float angle) {
        // The angle is stored even in lite mode or without a controller, so reset() and
        // MarkerImpl's offset rotation still see the requested value.
        this.rotation = angle;
        if (liteMode || mapController == null) {
            return;
        }
        try {
            logResult("setRotation", this.mapController.setMarkerRotation(this.markerId, angle));
        }
        catch (NullPointerException e){
            Log.e("MarkerImpl", "marker setRotation mController is null!");
        }

    }

    @Override
    public void setOffset(float offsetX, float offsetY) {
        // Only stores the values; MarkerImpl overrides this to rotate the offset around the anchor
        // and refresh a shown info window.
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Sets Position
     */
    @Override
    public void setPosition(LatLng2 newPosition) {
        // Null positions, removed markers and markers without a controller are ignored, so the
        // cached position stays as it was.
        if (newPosition == null || removed || mapController == null) {
            return;
        }

        this.position = newPosition;
        updatePosition();
    }

    void setOnInfoWindowClickListener(MapCore.InfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    void setOnInfoClickListener(MapCore.InfoClickListener listener) {
        this.infoClickListener = listener;
    }

    void setOnInfoWindowLongClickListener(MapCore.InfoWindowLongClickListener listener) {
        this.infoWindowLongClickListener = listener;
    }

    @Override
    public void setTag(Object object) {
        // After removal resetFields has already set the tag to null, and this guard keeps it that
        // way.
        if (removed) {
            return;
        }

        this.tag = object;
    }

    @Override
    public void set3dIcon(String file) {
        if (mapController == null) {
            return;
        }
        logResult("set3dIcon", mapController.setMarkerSet3dIcon(markerId, file));
    }

    @Override
    public void set3dIcon(String file, double scale, double rotateX, double rotateY, double rotateZ) {
        if (mapController == null) {
            return;
        }

        // The controller receives the three rotation angles packed as an x, y, z array.
        double[] markerRot = {rotateX, rotateY, rotateZ};
        logResult("set3dIcon", mapController.setMarkerSet3dIcon(markerId, file, scale, markerRot));
    }

    @Override
    public void setFlat(boolean isFlat) {
        // The flag is stored before the controller check, so isFlat reports the requested value
        // even when nothing was sent.
        this.flat = isFlat;
        if (mapController == null) {
            return;
        }
        logResult("setFlat", mapController.setMarkerFlat(markerId, this.flat));
    }

    /**
     * Sets whether the marker is shown as a vehicle logo.
     */
    @Override
    public void setVehicleLogo(boolean ifVehicleLogo) {
        this.vehicleLogo = ifVehicleLogo;

        if (mapController == null) {
            return;
        }
        logResult("setMarkerIsVehicleLogo", mapController.setMarkerIsVehicleLogo(markerId, vehicleLogo));
    }

    @Override
    public boolean setVehicleNavi(boolean isNavi) {
        // Navigation mode applies only to a marker currently shown as a vehicle logo; otherwise
        // the method returns false without calling the controller.
        if (vehicleLogo && mapController != null) {
            return mapController.setMarkerVehicleNavi(markerId, isNavi);
        }
        return false;
    }

    /**
     * set marker z index, it affects the overlay order.
     */
    public void setZIndex(float zIndex) {
        if (mapController == null) {
            return;
        }
        // Only the controller's draw order changes; the zIndex field keeps the value that
        // applyOptions read.
        logResult("setZIndex", mapController.setMarkerOrder(markerId, zIndex));
    }

    /**
     * remove marker
     */

    @Override
    public void removeFromMap() {
        // Without a controller nothing happens, and the marker is not marked removed.
        if (mapController == null) {
            return;
        }

        if (mapImpl != null && getMarkerList(mapImpl) != null) {
            getMarkerList(mapImpl).remove(this);
        }

        // This must run before removed is set: MarkerImpl.removeFromOverlay returns at once for a
        // removed marker, so later the overlay would stay attached.
        removeFromOverlay();
        mapController.removeMarker(markerId);
        infoOverlay = null;
        removed = true;



        // Fields are cleared last because removeMarker still needs the current markerId.
        resetFields();
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    /**
     * get flat
     */
    @Override
    public boolean isFlat() {
        return this.flat;
    }

    /**
     * get vehicle logo
     */
    @Override
    public boolean isVehicleLogo() {
        return this.vehicleLogo;
    }

    @Override
    public LatLng2 getPosition() {
        // The position is read back from the controller, not from the cached field, so this
        // returns null when there is no controller.
        return getOverlayPosition();
    }

    public LatLng2 getOverlayPosition() {
        if (mapController == null) {
            return null;
        }

        return mapController.getOverlayPosition(markerId, 0);
    }
}
