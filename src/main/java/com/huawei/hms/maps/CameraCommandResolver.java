package com.huawei.hms.maps;

/**
 * Finds the command that carries out a camera update on the map; null when the update is of no
 * kind the map can carry out.
 */
class CameraCommandResolver {
    /**
     * A plain type check and cast: the same object comes back, or null for any other update.
     */
    static CameraCommand resolve(CameraUpdateSource update) {
        return update instanceof CameraCommand ? (CameraCommand) update : null;
    }
}
