package com.huawei.hms.maps;

import java.util.List;

public abstract class GeometryRenderer {
    /**
     * NaN until a subclass sets a width; NaN is unequal to every value, including itself.
     */
    protected float lineWidth = Float.NaN;
    
    /**
     * Each draw variant paints the same geometry with a different combination of colours into the
     * given delegate.
     */
    public abstract void drawBase(MapDelegate delegate);
    public abstract void drawWithColor(MapDelegate delegate, int color);
    public abstract void drawWithColors(MapDelegate delegate, int fillColor, int strokeColor);
    public abstract void drawRect(MapDelegate delegate, int strokeColor, int startColor, int endColor, int fillColor);
    public abstract void drawPoints(MapDelegate delegate, int color, int strokeColor, List<MercatorPoint> points);
    public abstract void drawOutline(MapDelegate delegate, int fillColor);
    public abstract void drawFill(MapDelegate delegate, int strokeColor);
}
