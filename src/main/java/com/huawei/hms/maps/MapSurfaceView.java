package com.huawei.hms.maps;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The map's surface as a GLSurfaceView, which keeps its own window.
 */
class MapSurfaceView extends GLSurfaceView implements MapSurface {
    /**
     * The GL settings go straight to GLSurfaceView; only the map view is kept here.
     */
    private MapViewWrap mapView;

    MapSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void setMapView(MapViewWrap mapView) {
        this.mapView = mapView;
    }
}
