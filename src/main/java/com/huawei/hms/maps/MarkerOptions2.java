/*
 * Chained setters, each returning this, exist only for position, icon, title and snippet. Every
 * other value stays at its initializer and is only read back through its getter by the code that
 * builds the marker.
 */
package com.huawei.hms.maps;

/**
 * What a marker is made from. Unset values keep the defaults: visible, anchored at the bottom
 * centre of its icon, opaque, not flat, not draggable.
 */
public class MarkerOptions2 {
    /**
     * There is no default, so getPosition returns null until position is called.
     */
    private LatLng2 position;

    /**
     * Null until set, and the setter accepts null as well.
     */
    private BitmapDescriptor2 icon;

    private String title;

    private String snippet;

    private boolean visible = true;

    private boolean flat = false;

    private boolean vehicleLogo = false;

    private boolean collision = false;

    private boolean draggable = false;

    private boolean icon3d = false;

    private boolean topLevel = false;

    /**
     * These anchor defaults match the anchor fields in MarkerBase.
     */
    private float anchorU = 0.5F;

    private float anchorV = 1.0F;

    private float zIndex = 0.0F;

    /**
     * Opaque by default, the same as MarkerBase's alpha.
     */
    private float alpha = 1.0F;

    private float rotation = 0.0F;

    /**
     * The info window anchor defaults to fraction 0.5 of the icon's width and fraction 0 of its
     * height.
     */
    private float offsetX = 0.5F;

    private float offsetY = 0.0F;

    public MarkerOptions2 position(LatLng2 position) {
        this.position = position;
        return this;
    }

    public MarkerOptions2 icon(BitmapDescriptor2 icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions2 title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions2 snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public LatLng2 getPosition() {
        return position;
    }

    public BitmapDescriptor2 getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean isVehicleLogo() {
        return vehicleLogo;
    }

    public boolean isCollision() {
        return collision;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isIcon3d() {
        return icon3d;
    }

    public boolean isTopLevel() {
        return topLevel;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * Where the info window is anchored on the icon, as fractions of its width and height.
     */
    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
