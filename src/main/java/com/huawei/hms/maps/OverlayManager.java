package com.huawei.hms.maps;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Places the markers' info windows over the map, at their markers, and keeps them there while the
 * camera moves. One shared manager holds every info window that is shown.
 */
class OverlayManager {
    /**
     * Static, so one list serves every map in the process.
     */
    private static final OverlayManager INSTANCE = new OverlayManager();

    private final List<InfoOverlay> overlays = new ArrayList<>();

    static OverlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * An overlay over the map drawn by the given controller. The parameters are the pixel offsets
     * of the icon's top centre from the marker's point (left, up), then the info window's point
     * that sits there, as fractions of its width and of its height from its bottom.
     */
    InfoOverlay createOverlay(MapController controller, float[] parameters, MapViewDelegate mapView) {
        return new InfoOverlay(controller, parameters, mapView);
    }

    /**
     * Takes every info window off the map.
     */
    void removeAll() {
        // Iterates over a copy because detach() removes entries from overlays.
        for (InfoOverlay overlay : new ArrayList<>(overlays)) {
            overlay.detach();
        }
    }

    /**
     * Takes every info window off the map, as after a pick elsewhere.
     */
    void clear() {
        removeAll();
    }

    class InfoOverlay implements HWMap.OnCameraMoveListener {
        private final MapController controller;

        private final float[] parameters;

        private final MapViewDelegate mapView;

        private MarkerImpl marker;

        InfoOverlay(MapController controller, float[] parameters, MapViewDelegate mapView) {
            this.controller = controller;
            this.parameters = parameters;
            this.mapView = mapView;
        }

        InfoOverlay add(MarkerImpl marker) {
            View view = marker.getInfoView();
            // Without a view, controller or map view, nothing is attached and the overlay stays
            // out of the list.
            if (view == null || controller == null || mapView == null) {
                return this;
            }
            this.marker = marker;
            // A view can have only one parent, and addView throws if it still has one.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mapView.getContainer().addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Listed so that removeAll and clear can reach it.
            overlays.add(this);
            // Follows the camera so the window moves with its marker until detach.
            controller.addCameraMoveListenerByController(this);
            place();
            return this;
        }

        void remove(MarkerImpl marker) {
            // Only the marker this overlay shows can take it down; any other marker is ignored.
            if (this.marker == marker) {
                detach();
            }
        }

        private void detach() {
            overlays.remove(this);
            // Never attached or already detached: only the list entry is dropped.
            if (marker == null) {
                return;
            }
            View view = marker.getInfoView();
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Once marker is null, place() returns early, so a camera move that arrives after this
            // does nothing.
            controller.removeCameraMoveListenerByController(this);
            marker = null;
        }

        @Override
        public void onCameraMove() {
            place();
        }

        private void place() {
            LatLng2 position = marker == null ? null : marker.getPosition();
            if (position == null) {
                return;
            }
            View view = marker.getInfoView();
            // measure(0, 0) is UNSPECIFIED both ways, so the view reports its natural size.
            view.measure(0, 0);
            // the engine's screen y grows upwards; the view's grows downwards
            PointF point = controller.lngLatToScreenPosition(position);
            // For point.x 500, parameters[0] 0, parameters[2] 0.5 and width 200, the left edge is
            // at 400, so the window is centred.
            view.setX(point.x - parameters[0] - parameters[2] * view.getMeasuredWidth());
            // For height 1000, point.y 300, parameters[1] 40, parameters[3] 0 and view height 120:
            // y = 540, and the window's bottom is at 660, 40 px above the marker at 700.
            view.setY(controller.getHeight() - point.y - parameters[1] - (1 - parameters[3]) * view.getMeasuredHeight());
        }
    }
}
