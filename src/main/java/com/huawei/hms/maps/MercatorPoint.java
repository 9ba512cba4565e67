package com.huawei.hms.maps;

/**
 * A point or a 2D vector in Mercator space (metres), or a longitude/latitude pair coming back from
 * it (x is the longitude).
 */
public class MercatorPoint {
    public final double x;

    public final double y;

    public MercatorPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double length() {
        // Euclidean length, e.g. (3, 4) gives 5.
        return Math.sqrt(x * x + y * y);
    }

    public double dot(MercatorPoint other) {
        // For example, (1, 0)·(0, 1) = 0 for perpendicular vectors.
        return x * other.x + y * other.y;
    }

    /**
     * The z part of the 3D cross product: positive when other lies counter-clockwise of this.
     */
    public double cross(MercatorPoint other) {
        // For example, (1, 0)×(0, 1) = 1, positive because the second is counter-clockwise.
        return x * other.y - y * other.x;
    }
}
