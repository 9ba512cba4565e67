package com.huawei.hms.maps;

import com.huawei.map.MapController;

import java.util.List;

/**
 * A projection taken from the engine: the visible region and the camera captured with it, which the
 * engine keeps until the projection is recycled.
 */
class CapturedProjection implements ProjectionDelegate {
    private List<LatLng2> visibleRegion;

    /**
     * 0 means no camera is held.
     */
    private long cameraHandle;

    private MapController controller;

    CapturedProjection(List<LatLng2> visibleRegion, long cameraHandle, MapController controller) {
        this.visibleRegion = visibleRegion;
        this.cameraHandle = cameraHandle;
        this.controller = controller;
    }

    void recycle() {
        // A second call does nothing, because the handle is already 0 and the controller null.
        if (controller != null && cameraHandle != 0L) {
            controller.releaseCamera(cameraHandle);
        }
        controller = null;
        cameraHandle = 0L;
        visibleRegion = null;
    }
}
