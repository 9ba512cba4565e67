/*
 * Holds a circle's centre, radius, stroke, fill, z-index, visibility and holes. Each setter stores
 * its value in a field and then hands it to the inherited set under a string key. The constructor
 * routes every option through these setters, so set receives the keys in the order they are
 * written there. Getters read the fields back. Clickability is the one property that is only
 * stored.
 */
package com.huawei.hms.maps;

import java.util.List;

/**
 * A circle on the map, made from CircleOptions; it can be drawn once it has a centre.
 */
class CircleItem extends OverlayItem implements CircleDelegate {
    private LatLng2 center;

    private double radius;

    private float strokeWidth;

    private int strokeColor;

    private int fillColor;

    private float zIndex;

    private boolean visible;

    private List<LatLngBounds2> holes;

    CircleItem(MapImpl owner, CircleOptions options) {
        // The flag passed to OverlayItem comes from whether the options carry a centre, and it is
        // worked out before setCenter runs.
        super(owner, "circle", options.getCenter() != null);
        setCenter(options.getCenter());
        setRadius(options.getRadius());
        setStrokeWidth(options.getStrokeWidth());
        setStrokeColor(options.getStrokeColor());
        setFillColor(options.getFillColor());
        setZIndex(options.getZIndex());
        setVisible(options.isVisible());
        // Unlike the other options, clickability goes to the inherited field only, with no set
        // call.
        setClickable(options.isClickable());
        // Holes are applied last.
        setHoles(options.getHoles());
    }

    @Override
    public List<LatLngBounds2> getHoles() {
        return holes;
    }

    @Override
    public void setHoles(List<LatLngBounds2> holes) {
        // Keeps the caller's list itself, not a copy, so later changes the caller makes to that
        // list show through getHoles. A null list is stored and passed on as it is.
        this.holes = holes;
        set("holes", holes);
    }

    @Override
    public LatLng2 getCenter() {
        return center;
    }

    @Override
    public void setCenter(LatLng2 center) {
        // Takes null without a check and passes it to set.
        this.center = center;
        set("center", center);
    }

    @Override
    public double getRadius() {
        return radius;
    }

    @Override
    public void setRadius(double radius) {
        this.radius = radius;
        set("radius", radius);
    }

    @Override
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        set("strokeWidth", strokeWidth);
    }

    @Override
    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        set("strokeColor", strokeColor);
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        set("fillColor", fillColor);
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
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        set("visible", visible);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Writes the inherited field directly, so no key is sent through set.
        this.clickable = clickable;
    }
}
