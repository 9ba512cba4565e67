package com.huawei.hms.maps;

import java.util.List;

/**
 * A navigation arrow on the map, made from NaviArrowOptions: a row of points drawn with a width,
 * colour, radius and blur.
 * Its options carry nothing to draw, so the engine never gets it and it stays invalid.
 */
class NaviArrowImpl extends OverlayItem implements NaviArrowDelegate {
    private float width;

    private int color;

    /**
     * Holds the caller's list itself, so later changes to that list show through getPoints.
     */
    private List<LatLng2> points;

    private boolean visible = true;

    private float radius;

    NaviArrowImpl(MapImpl owner, NaviArrowOptions options) {
        // drawable is false, so no native id is made and every set(...) below is dropped. Only the
        // fields keep the values.
        super(owner, "naviArrow", false);
    }

    @Override
    public void setWidth(float width) {
        // The field is set first, so the getter answers even though the engine has no arrow.
        this.width = width;
        set("width", width);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public void setAlpha(float alpha) {
        set("alpha", alpha);
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        set("color", color);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public List<LatLng2> getPoints() {
        return points;
    }

    @Override
    public void setPoints(List<LatLng2> points) {
        this.points = points;
        set("points", points);
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        set("visible", visible);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setZIndex(int zIndex) {
        set("zIndex", zIndex);
    }

    @Override
    public void setRadius(float radius) {
        this.radius = radius;
        set("radius", radius);
    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public void setBlur(float blur) {
        set("blur", blur);
    }

    @Override
    public void setColorRange(int minValue, int maxValue) {
        set("colorRange", new int[] {minValue, maxValue});
    }
}
