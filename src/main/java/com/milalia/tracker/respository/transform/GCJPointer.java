package com.milalia.tracker.respository.transform;

/**
 * A point in GCJ-02, the datum the map draws in.
 */
public class GCJPointer {

    private final double latitude;
    private final double longitude;

    public GCJPointer(double latitude, double longitude) {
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
     * The WGS-84 point whose GCJ-02 offset lands here. The offset has no closed inverse, so the
     * guess is corrected by the offset's error until it is below about a millimetre.
     */
    public WGSPointer toWGSPointer() {
        WGSPointer wgs = new WGSPointer(latitude, longitude);
        // At most ten rounds; the last guess is returned even if the error is still larger.
        for (int i = 0; i < 10; i++) {
            GCJPointer back = wgs.toGCJPointer();
            double dLat = back.latitude - latitude;
            double dLng = back.longitude - longitude;
            // Outside China, back equals the guess, so the first round ends with the point
            // unchanged.
            wgs = new WGSPointer(wgs.getLatitude() - dLat, wgs.getLongitude() - dLng);
            if (Math.abs(dLat) < 1e-8 && Math.abs(dLng) < 1e-8) {
                break;
            }
        }
        return wgs;
    }
}
