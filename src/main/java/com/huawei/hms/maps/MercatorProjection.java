/*
 * Converts longitude and latitude to spherical Mercator metres and back. toPixelPoint clamps the
 * input, then shifts it so both axes start at zero. fromPixelPoint undoes that shift, and
 * fromMercator applies the inverse formula, returning lon in x and lat in y.
 */
package com.huawei.hms.maps;

public class MercatorProjection {

    // lat =（ 20037508.342789 / 180）  = 111319.490793
    private static final double EARTH_RADIUS = 6378137; //地球半径 6378137


    public static MercatorPoint toPixelPoint(double lon, double lat) {
        final MercatorPoint point = toMercator(lon, lat);

        final double mercatorMinY = -2.0037508342789244E7;
        final double mercatorMaxY = 2.0037508342789244E7;
        // Shifting by the minimum maps the range to [0, 2×2.0037508342789244E7]. For example, lon
        // 180 and lat 0 give x = 4.0075016685578488E7 and y = 2.0037508342789244E7.
        final double y = clamp(point.y, mercatorMaxY, mercatorMinY) - mercatorMinY;

        final double mercatorMinX = -2.0037508342789244E7;
        final double mercatorMaxX = 2.0037508342789244E7;
        final double x = clamp(point.x, mercatorMaxX, mercatorMinX) - mercatorMinX;

        return new MercatorPoint(x, y);
    }

    public static MercatorPoint fromPixelPoint(double x, double y) {
        final double mercatorMinX = -2.0037508342789244E7;
        final double mercatorMinY = -2.0037508342789244E7;

        return fromMercator(x + mercatorMinX, y + mercatorMinY);
    }


    /**
     * The argument order is value, max, min. Callers must pass max before min.
     */
    private static double clamp(double x, final double max, final double min) {
        if (x < min) {
            x = min;
        } else if (x > max) {
            x = max;
        }
        return x;
    }

    static MercatorPoint toMercator(final double lon, final double lat) {
        final double latitude = clamp(lat, 85.2, -85.2);
        final double mercatorX = clamp(lon, 180.0, -180.0);
        final double mercatorY = Math.log(Math.tan((90.0 + latitude) * Math.PI / 360.0))
                * EARTH_RADIUS;

        final double maxMercatorMetres = 2.0037508342789244E7;
        final double bx = mercatorX * maxMercatorMetres / 180;
        return new MercatorPoint(bx, mercatorY);
    }

    static MercatorPoint fromMercator(final double x, final double y) {
        final double maxMercatorMetres =  2.0037508342789244E7;
        final double lon = x / maxMercatorMetres * 180;
        double lat = y / maxMercatorMetres * 180 * Math.PI / 180;
        // y/max×π equals y/EARTH_RADIUS, because max is π×6378137. The result 2·atan(e^v) − π/2,
        // converted to degrees, inverts the log-tan formula used in toMercator.
        lat = (Math.atan(Math.exp(lat)) * 2 - Math.PI / 2) * (180 / Math.PI);
        return new MercatorPoint(lon, lat);
    }
}
