package com.huawei.hms.maps;

import android.content.Context;

/**
 * Delegate of a map view component that provides the map.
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
