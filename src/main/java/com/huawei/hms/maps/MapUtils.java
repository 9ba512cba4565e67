/*
 * Static helpers that release lists of overlays and projections and compare numbers and locations
 * by their exact bit patterns.
 */
package com.huawei.hms.maps;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

class MapUtils {

    private final static Float EPSILON = 0.000001f;

    static void releaseAll(List<?> objects) {
        if (objects == null) {
            return;
        }
        if (objects.isEmpty()) {
            return;
        }

        // Iterates over a copy so remove or destroy calls that change the original list do not
        // disturb the loop; an object that is both a MapOverlay and Destroyable gets both calls,
        // remove first.
        ArrayList<Object> deepObjects = new ArrayList<>(objects);
        for (Object object : deepObjects) {
            if (object instanceof MapOverlay) {
                ((MapOverlay) object).remove();
            }
            if (object instanceof Destroyable) {
                ((Destroyable) object).destroy();
            }
        }
        deepObjects.clear();

        objects.clear();
    }

    static boolean doubleEquals(double a, double b) {
        // Compares raw bits rather than using ==, so NaN equals NaN while 0.0 and -0.0 differ.
        return Double.doubleToLongBits(a) == Double.doubleToLongBits(b);
    }

    static boolean floatEquals(float a, float b) {
        return Float.floatToIntBits(a) == Float.floatToIntBits(b);
    }

    static boolean locationEquals(Location origin, Location target) {
        if (origin == null || target == null) {
            // Returns false when either location is null, even if both are.
            return false;
        }

        return doubleEquals(origin.getLongitude(), target.getLongitude())
                && doubleEquals(origin.getLatitude(), target.getLatitude())
                && floatEquals(origin.getBearing(), target.getBearing())
                && floatEquals(origin.getAccuracy(), target.getAccuracy());
    }

    static void destroyAll(List<CapturedProjection> projections) {
        if (projections == null) {
            return;
        }
        for (CapturedProjection projection : projections) {
            // Each projection is recycled before the list is emptied.
            projection.recycle();
        }
        projections.clear();
    }
}
