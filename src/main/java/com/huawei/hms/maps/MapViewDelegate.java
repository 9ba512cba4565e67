package com.huawei.hms.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Delegate of a map view component that provides the map and hosts its controls.
 */
public interface MapViewDelegate extends MapLifecycleDelegate {

    /**
     * Must be given a Context before the map is requested.
     */
    void initialize(Context context);

    /**
     * Adds a callback that receives the map when it is ready.
     *
     * @param callback Callback function
     */
    void getMapAsync(OnMapReadyCallback callback);

    /**
     * Get map information
     *
     * @return map informations
     */
    MapDelegate getMap();

    void setScaleGravity(int gravity);

    void setScaleMargins(int marginX, int marginY);

    void setOnMyLocationButtonClickListener(MapCore.MyLocationButtonClickListener listener);

    void setSurfaceContentDescription(String description);

    void setScaleColor(int color);

    void setScaleVisible(boolean visible);

    void setLocationButtonVisible(boolean visible);

    void setZoomControlsVisible(boolean visible);

    void setCompassVisible(boolean visible);

    void setLocationButtonClickable(boolean clickable);

    void setLocationSourceActive(boolean active);

    void setBackgroundColor(int color);

    MyLocationButton getLocationButton();

    Projection getZoomView();

    GestureHandler getCompassView();

    Context getContext();

    void applyPadding();

    FrameLayout getContainer();

    /**
     * Interface to notify when the map is loaded
     */
    interface OnMapReadyCallback {
        /**
         * Receives the concrete MapImpl, not the MapDelegate interface.
         */
        void onMapReady(MapImpl map);
    }
}
