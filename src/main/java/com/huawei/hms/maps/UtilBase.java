/*
 * Static shortcuts that read a point's longitude or latitude, or a map's engine controller, for
 * helpers in this package.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapController;

/**
 * Reads shared by the map's helper classes.
 */
class UtilBase {
    static double getLongitude(LatLng2 position) {
        return position.longitude;
    }

    static double getLatitude(LatLng2 position) {
        return position.latitude;
    }

    static MapController getMapController(MapImpl mapImpl) {
        return mapImpl.getMapController();
    }
}
