package com.huawei.hms.maps;

/**
 * A change of the map's camera, made by {@link CameraUpdateFactory} and given to
 * {@link HuaweiMap#moveCamera(CameraUpdate)}.
 */
public final class CameraUpdate {
    private final CameraUpdateSource update;

    /**
     * Package-private, so only the factories make these.
     */
    CameraUpdate(CameraUpdateSource update) {
        this.update = update;
    }

    CameraUpdateSource getUpdate() {
        return update;
    }
}
