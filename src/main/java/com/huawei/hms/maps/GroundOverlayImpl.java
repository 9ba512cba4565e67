/*
 * Keeps a ground overlay's attributes in local fields and forwards each change to the engine
 * through one private helper, which sends nothing unless the overlay is valid and has a
 * controller. Getters read the local copies, so values set on an overlay with no native side are
 * still returned. The outline grows one point at a time by building a new BoundsArea each time.
 */
package com.huawei.hms.maps;

import java.util.ArrayList;
import java.util.List;

/**
 * A ground overlay on the map, made from GroundOverlayOptions: an image laid over an area.
 * Its options carry nothing to draw, so the engine never gets it and it stays invalid.
 */
class GroundOverlayImpl extends GroundOverlayBase {
    private float strokeWidth;

    /**
     * The options are not read; a null owner leaves the controller null, so every later setter
     * only changes local state.
     */
    GroundOverlayImpl(MapImpl owner, GroundOverlayOptions options) {
        this.owner = owner;
        this.controller = owner == null ? null : owner.getMapController();
        this.valid = false;
    }

    boolean isValid() {
        return valid;
    }

    /**
     * Sends one attribute under its engine key, but only when valid and a controller exists;
     * otherwise the local field is the only record of the change.
     */
    private void set(String key, Object value) {
        if (valid && controller != null) {
            controller.setOverlayAttribute(nativeId, key, value);
        }
    }

    @Override
    public BoundsArea getOutline() {
        return bounds;
    }

    @Override
    public void setOutline(BoundsArea outline) {
        bounds = outline;
        set("outline", outline);
    }

    @Override
    public void addPoint(LatLng2 point) {
        // Copies the current points rather than adding to them, so the old BoundsArea is left
        // unchanged; a null outline starts a new list holding just this point.
        List<LatLng2> points = bounds == null ? new ArrayList<>() : new ArrayList<>(bounds.points);
        points.add(point);
        setOutline(new BoundsArea(points));
    }

    @Override
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public void setStrokeWidth(float width) {
        strokeWidth = width;
        set("strokeWidth", width);
    }

    @Override
    public LatLng2 getCenter() {
        // With no outline, the centre falls back to the position field.
        return bounds == null ? position : bounds.getCenter();
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        set("anchor", new float[] {anchorU, anchorV});
    }

    /**
     * Only the descriptor's id is sent, or null for no texture; nothing is kept locally, so no
     * getter can read it back.
     */
    @Override
    public void setTexture(BitmapDescriptor2 texture) {
        set("image", texture == null ? null : texture.getId());
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        set("visible", visible);
    }

    @Override
    public void setAlpha(float alpha) {
        // The value is stored and sent as transparency, the inverse of alpha: alpha 0.8 gives
        // about 0.2.
        transparency = 1.0F - alpha;
        set("transparency", transparency);
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        set("zIndex", zIndex);
    }

    @Override
    public void setRotation(float rotation) {
        bearing = rotation;
        set("bearing", rotation);
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        // Clickability is kept locally only; no attribute is sent to the engine.
        this.clickable = clickable;
    }
}
