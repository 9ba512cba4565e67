package com.huawei.hms.maps;

import java.util.List;

/**
 * Base of every camera update the map runs itself. CameraCommandResolver returns an update only
 * when it extends this class.
 */
public abstract class CameraCommand {
    /**
     * NaN until a subclass sets a width; NaN is unequal to every value, including itself.
     */
    protected float lineWidth = Float.NaN;
    
    /**
     * Each variant carries out the same camera update on the given map: at once, over a duration,
     * following a marker, on a navigation line, along a lane guide, or flying.
     */
    public abstract void moveNow(MapDelegate delegate);
    public abstract void animateOver(MapDelegate delegate, int durationMs);
    public abstract void animateFollowingMarker(MapDelegate delegate, int durationMs, int markerId);
    public abstract void animateFollowingMarkerOnNaviLine(MapDelegate delegate, int durationMs, int markerId, int naviLineId, int padding);
    public abstract void animateAlongLaneGuide(MapDelegate delegate, int durationMs, int markerId, List<MercatorPoint> points);
    public abstract void fly(MapDelegate delegate, int durationMs);
    public abstract void animateFor(MapDelegate delegate, int durationMs);
}
