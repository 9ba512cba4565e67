package com.huawei.hms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.huawei.map.MapController;

import java.util.List;

/**
 * A camera update: a new position, a zoom or scroll relative to the current camera, or an area to
 * fit. The target camera is worked out from the engine's current one when the update runs; each
 * command method runs it in one of the ways MapImpl asks for (at once, animated, following a marker).
 */
class CameraUpdateImpl extends CameraCommand implements CameraUpdateSource {
    /**
     * Width of the whole Mercator world in metres, and of a tile at zoom 0 in pixels.
     */
    private static final double WORLD_METRES = 2 * 2.0037508342789244E7;

    /**
     * At zoom z one pixel spans WORLD_METRES / (256 * 2^z) metres. At zoom 0 that is about 156543
     * m.
     */
    private static final double TILE_PIXELS = 256.0;

    /**
     * Used only when zoom is NaN. Current zoom 10 with zoomBy 2 gives 12.
     */
    private float zoomBy = 0.0F;

    private PointF scroll;

    private Point focus;

    /**
     * Absolute target values; null or NaN keeps the current one.
     */
    private LatLng2 target;

    private float zoom = Float.NaN;

    private float tilt = Float.NaN;

    private float bearing = Float.NaN;

    private BoundsArea bounds;

    private int width;

    private int height;

    private int padding;

    CameraUpdateImpl(float zoomBy) {
        this.zoomBy = zoomBy;
    }

    CameraUpdateImpl(float xPixel, float yPixel) {
        this.scroll = new PointF(xPixel, yPixel);
    }

    CameraUpdateImpl(float zoomBy, Point focus) {
        this.zoomBy = zoomBy;
        this.focus = focus;
    }

    CameraUpdateImpl(CameraPosition position) {
        // position must not be null. All four of its fields become absolute targets, so a NaN
        // among them keeps the current value.
        this(position.target, position.zoom, position.tilt, position.bearing);
    }

    CameraUpdateImpl(LatLng2 target) {
        this.target = target;
    }

    CameraUpdateImpl(LatLng2 target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraUpdateImpl(LatLng2 target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    /**
     * Fits the area into the map view, padding pixels from each edge.
     */
    CameraUpdateImpl(BoundsArea bounds, int padding) {
        // A 0 by 0 box means the view's own size, read when the update runs.
        this(bounds, 0, 0, padding);
    }

    /**
     * Fits the area into a width by height pixel box (the view when 0), padding pixels from each edge.
     */
    CameraUpdateImpl(BoundsArea bounds, int width, int height, int padding) {
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * Moves the camera there over the given milliseconds.
     */
    void start(MapImpl map, int durationMs) {
        // No callback is passed, so nothing here learns when the animation ends.
        map.animateCameraWithCallback(this, durationMs, null);
    }

    /**
     * Flies the camera there over the given milliseconds, along the fly path set on the engine.
     */
    void animate(MapImpl map, int durationMs) {
        fly(map, durationMs);
    }

    @Override
    public void moveNow(MapDelegate delegate) {
        run(delegate, 0, 0);
    }

    @Override
    public void animateOver(MapDelegate delegate, int durationMs) {
        run(delegate, durationMs, 0);
    }

    @Override
    public void animateFollowingMarker(MapDelegate delegate, int durationMs, int markerId) {
        run(delegate, durationMs, markerId);
    }

    @Override
    public void animateFollowingMarkerOnNaviLine(MapDelegate delegate, int durationMs, int markerId, int naviLineId, int padding) {
        // naviLineId and padding are not used. This runs as a plain marker-following animation.
        run(delegate, durationMs, markerId);
    }

    @Override
    public void animateAlongLaneGuide(MapDelegate delegate, int durationMs, int markerId, List<MercatorPoint> points) {
        // points are not used. The camera only follows the marker.
        run(delegate, durationMs, markerId);
    }

    @Override
    public void fly(MapDelegate delegate, int durationMs) {
        run(delegate, durationMs, 0);
    }

    @Override
    public void animateFor(MapDelegate delegate, int durationMs) {
        run(delegate, durationMs, 0);
    }

    /**
     * A marker id other than 0 makes the camera follow that marker.
     */
    private void run(MapDelegate delegate, int durationMs, int markerId) {
        // The delegate must be a MapImpl; any other MapDelegate throws ClassCastException here.
        MapController controller = ((MapImpl) delegate).getMapController();
        // Without a controller the update is dropped and nothing is reported.
        if (controller == null) {
            return;
        }
        // The target is worked out now, so relative zooms and scrolls are measured from the camera
        // at run time, not at creation.
        controller.moveCamera(resolve(controller), durationMs, markerId);
    }

    CameraPosition resolve(MapController controller) {
        CameraPosition current = new CameraPosition(controller.getPosition(), (float) controller.getZoom(),
                (float) controller.getTilt(), (float) controller.getRotation());
        // An area to fit overrides every other field. Target, zoom, scroll and focus are ignored,
        // and tilt and bearing are kept.
        if (bounds != null) {
            return fit(controller, current);
        }
        LatLng2 newTarget = target != null ? target : current.target;
        // A scroll replaces the target. Its offset is taken from the view centre.
        if (scroll != null) {
            // scroll is in view pixels (y down); the engine's screen y grows upwards
            newTarget = controller.screenPositionToLngLat(new PointF(controller.getWidth() / 2.0F + scroll.x,
                    controller.getHeight() / 2.0F - scroll.y));
        }
        float newZoom = Float.isNaN(zoom) ? current.zoom + zoomBy : zoom;
        if (focus != null) {
            // the point under the focus stays where it is: the centre moves towards it by the zoom factor
            LatLng2 fixed = controller.screenPositionToLngLat(new PointF(focus.x, controller.getHeight() - focus.y));
            MercatorPoint fixedPoint = MercatorProjection.toPixelPoint(fixed.longitude, fixed.latitude);
            MercatorPoint centerPoint = MercatorProjection.toPixelPoint(newTarget.longitude, newTarget.latitude);
            // This uses zoomBy, not the absolute zoom. Zooming in by 1 gives scale 0.5, so the
            // centre moves halfway towards the focus point.
            double scale = Math.pow(2.0, -zoomBy);
            MercatorPoint moved = MercatorProjection.fromPixelPoint(fixedPoint.x + (centerPoint.x - fixedPoint.x) * scale,
                    fixedPoint.y + (centerPoint.y - fixedPoint.y) * scale);
            // Going by the toPixelPoint argument order, x holds longitude and y latitude.
            newTarget = new LatLng2(moved.y, moved.x);
        }
        return new CameraPosition(newTarget, newZoom, Float.isNaN(tilt) ? current.tilt : tilt,
                Float.isNaN(bearing) ? current.bearing : bearing);
    }

    private CameraPosition fit(MapController controller, CameraPosition current) {
        // Going by the toPixelPoint calls, indices 0 and 1 give one corner as latitude then
        // longitude, and 2 and 3 the other.
        double[] extent = bounds.getExtent();
        MercatorPoint southWest = MercatorProjection.toPixelPoint(extent[1], extent[0]);
        MercatorPoint northEast = MercatorProjection.toPixelPoint(extent[3], extent[2]);
        MercatorPoint center = MercatorProjection.fromPixelPoint((southWest.x + northEast.x) / 2,
                (southWest.y + northEast.y) / 2);
        // Padding is taken off both sides. A 1080 pixel view with padding 40 leaves 1000. Padding
        // of half the size or more gives a box of 0 or less, and log2 then yields -Infinity or
        // NaN.
        double boxWidth = (width > 0 ? width : controller.getWidth()) - 2.0 * padding;
        double boxHeight = (height > 0 ? height : controller.getHeight()) - 2.0 * padding;
        // the zoom at which the area's Mercator extent just fills the box
        double zoomX = log2(WORLD_METRES * boxWidth / (TILE_PIXELS * Math.max(northEast.x - southWest.x, 1e-9)));
        // The 1e-9 floor keeps a single-point area from dividing by zero; such an area gets a very
        // large zoom. A 1000 pixel box over a quarter of WORLD_METRES gives log2(15.625), about
        // 3.97.
        double zoomY = log2(WORLD_METRES * boxHeight / (TILE_PIXELS * Math.max(northEast.y - southWest.y, 1e-9)));
        // The smaller of the two zooms keeps both dimensions inside the box.
        return new CameraPosition(new LatLng2(center.y, center.x), (float) Math.min(zoomX, zoomY), current.tilt,
                current.bearing);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
