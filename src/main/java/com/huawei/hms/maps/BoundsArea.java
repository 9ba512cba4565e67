package com.huawei.hms.maps;

import java.util.ArrayList;
import java.util.List;

/**
 * An area on the map given by its outline points: the camera can be fitted to it or kept inside
 * it, and a polygon or ground overlay is drawn over it.
 */
public class BoundsArea {
    final List<LatLng2> points;

    public BoundsArea(List<LatLng2> points) {
        // Copied, so later changes to the caller's list do not move the area.
        this.points = new ArrayList<>(points);
    }

    /**
     * The smallest rectangle holding every point: {south, west, north, east}.
     */
    double[] getExtent() {
        // Starts inverted so the first point sets every side; with no points the extent stays {90,
        // 180, -90, -180}.
        double[] extent = {90.0, 180.0, -90.0, -180.0};
        for (LatLng2 point : points) {
            extent[0] = Math.min(extent[0], point.latitude);
            extent[1] = Math.min(extent[1], point.longitude);
            extent[2] = Math.max(extent[2], point.latitude);
            extent[3] = Math.max(extent[3], point.longitude);
        }
        return extent;
    }

    LatLng2 getCenter() {
        double[] extent = getExtent();
        // Midpoint of the extent in degrees, not of the points: corners (0, 0) and (10, 20) give
        // (5, 10).
        return new LatLng2((extent[0] + extent[2]) / 2, (extent[1] + extent[3]) / 2);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only with the same points in the same order.
        return o instanceof BoundsArea && points.equals(((BoundsArea) o).points);
    }

    @Override
    public int hashCode() {
        return points.hashCode();
    }
}
