/*
 * Holds an immutable WGS-84 point and converts it to GCJ-02. toGCJPointer leaves a point outside a
 * fixed latitude/longitude rectangle unchanged, and otherwise adds a latitude shift and a
 * longitude shift. Each shift comes from a polynomial-plus-sine function of the point's distance
 * in degrees from longitude 105, latitude 35, and is then scaled into degrees by the ellipsoid's
 * curvature at the point's latitude. GCJPointer.toWGSPointer calls toGCJPointer repeatedly to
 * invert it, so a change here changes both directions.
 */
package com.milalia.tracker.respository.transform;

/**
 * A point in WGS-84, the datum of GPS fixes and of the stored locations.
 */
public class WGSPointer {

    /** Semi-major axis and eccentricity squared of the Krasovsky 1940 ellipsoid that GCJ-02 uses. */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private final double latitude;
    private final double longitude;

    public WGSPointer(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The same place in GCJ-02, the offset datum of maps in mainland China. Points outside China
     * are not offset.
     */
    public GCJPointer toGCJPointer() {
        // The rectangle test uses strict comparisons, so a point exactly on an edge is still
        // offset.
        if (outOfChina()) {
            return new GCJPointer(latitude, longitude);
        }
        // The transform functions take offsets in degrees from longitude 105, latitude 35; for
        // example, latitude 39.9 and longitude 116.4 give x = 11.4 and y = 4.9.
        double x = longitude - 105.0;
        double y = latitude - 35.0;
        double dLat = transformLatitude(x, y);
        double dLng = transformLongitude(x, y);
        double radLat = latitude / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius of curvature A(1−EE)/magic^1.5 times π/180 turns the
        // latitude shift into degrees; at the equator magic is 1, so the divisor is A(1−EE)·π/180.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // The longitude shift is divided by the radius of the parallel, A/√magic·cos(latitude),
        // times π/180, so the same shift is more degrees farther north; inside the rectangle the
        // latitude stays at or below 55.8271, so the cosine never nears zero.
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new GCJPointer(latitude + dLat, longitude + dLng);
    }

    private boolean outOfChina() {
        return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271;
    }

    private static double transformLatitude(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLongitude(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
