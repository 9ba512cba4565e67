package com.huawei.hms.maps;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map's tile overlays and the camera they are shown under, for the engine to draw them.
 */
public class TileOverlayManager {
    private final List<TileOverlayImpl> overlays = new ArrayList<>();

    private CameraPosition camera;

    TileOverlayManager(MapImpl owner) {
    }

    void add(TileOverlayImpl overlay) {
        // No duplicate check, so attaching the same overlay twice lists it twice.
        overlays.add(overlay);
    }

    void updateCamera(CameraPosition camera) {
        this.camera = camera;
    }

    /**
     * Drops every overlay and the camera; add and updateCamera still work afterwards.
     */
    void release() {
        overlays.clear();
        camera = null;
    }
}
