package com.huawei.hms.maps;

/**
 * Applies a map view's options to its map once the engine is bound: the camera and the area its
 * target is kept in.
 */
class MapOptionsApplier {
    /**
     * Each part is applied only when it is set. The camera moves first, then its target bounds are
     * set.
     */
    static void apply(MapOptions options, MapImpl map) {
        if (options.getCameraPosition() != null) {
            map.moveCamera(CameraUpdateFactory2.createNewCameraPosition(options.getCameraPosition()));
        }
        if (options.getCameraTargetBounds() != null) {
            map.setCameraBounds(options.getCameraTargetBounds());
        }
    }
}
