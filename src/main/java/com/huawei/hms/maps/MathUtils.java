package com.huawei.hms.maps;

class MathUtils extends UtilBase {
    /**
     * Double.compare orders NaN above every number, so a NaN argument is returned only when both
     * are NaN.
     */
    static double min(double f1, double f2) {
        int compareResult = Double.compare(f1, f2);
        return compareResult > 0 ? f2 : f1;
    }

    /**
     * Returns u only when 0 < u <= angle; zero, negative, too large or NaN values give defaultu.
     */
    static double clampOrDefault(double u, double angle, double defaultu) {
        int compareResult = Double.compare(u, 0);
        if (compareResult <= 0) {
            return defaultu;
        }

        compareResult = Double.compare(u, angle);
        if (compareResult > 0) {
            return defaultu;
        }

        return u;
    }

    static CameraUpdateSource getCameraUpdate(CameraUpdate cameraUpdate) {
        return cameraUpdate.getUpdate();
    }

    /**
     * Returns true if the value is neither NaN nor infinite.
     */
    static boolean isFinite(double f) {
        return !Double.isNaN(f) && !Double.isInfinite(f);
    }

    /**
     * Returns true if the value is neither NaN nor infinite.
     */
    static boolean isFinite(float f) {
        return !Float.isNaN(f) && !Float.isInfinite(f);
    }
}
