package com.milalia.tracker.respository.transform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The datum shifts behind the map's markers: GPS fixes (WGS-84) drawn on a GCJ-02 map, and back. */
public class PointerTest {

    /** The known offsets: a few hundred metres in mainland China, none outside it. */
    @Test
    public void wgsPointsShiftToGcj() {
        // Tiananmen: the GCJ-02 point lies about 150 m north and 540 m east
        GCJPointer beijing = new WGSPointer(39.9087, 116.3975).toGCJPointer();
        assertEquals(39.9101, beijing.getLatitude(), 3e-4);
        assertEquals(116.4037, beijing.getLongitude(), 3e-4);
        GCJPointer london = new WGSPointer(51.5007, -0.1246).toGCJPointer();
        // A delta of 0: outside mainland China the point is unchanged exactly.
        assertEquals(51.5007, london.getLatitude(), 0);
        assertEquals(-0.1246, london.getLongitude(), 0);
    }

    /** A point picked on the map goes back to the fix it was drawn from, within a centimetre. */
    @Test
    public void gcjPointsGoBackToTheirWgsPoint() {
        // Shenzhen and back; 1e-7 degrees is about 1.1 cm (111 km per degree).
        WGSPointer back = new WGSPointer(22.5431, 114.0579).toGCJPointer().toWGSPointer();
        assertEquals(22.5431, back.getLatitude(), 1e-7);
        assertEquals(114.0579, back.getLongitude(), 1e-7);
    }
}
