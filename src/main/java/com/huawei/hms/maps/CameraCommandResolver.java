package com.huawei.hms.maps;

/**
 * Finds the command that carries out a camera update on the map; null when the update is of no
 * kind the map can carry out.
 */
class CameraCommandResolver {
    static GeometryRenderer resolve(CameraUpdateSource update) {
        // Only an update that is also a GeometryRenderer can be run; any other gives null.
        return update instanceof GeometryRenderer ? (GeometryRenderer) update : null;
    }
}
