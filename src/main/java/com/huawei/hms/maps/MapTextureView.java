package com.huawei.hms.maps;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.TextureView;

/**
 * The map's surface as a TextureView, drawn within the view hierarchy (lite and texture modes). It
 * keeps the GL settings for the engine that draws on it.
 */
class MapTextureView extends TextureView implements MapSurface {
    /**
     * A TextureView has no GL setup of its own. These fields only hold the settings for the engine
     * that draws on it.
     */
    private int glVersion;

    private boolean preserveContext;

    private GLSurfaceView.EGLConfigChooser configChooser;

    private MapViewWrap mapView;

    MapTextureView(Context context) {
        super(context);
    }

    @Override
    public void setEGLContextClientVersion(int version) {
        glVersion = version;
    }

    @Override
    public void setPreserveEGLContextOnPause(boolean preserve) {
        preserveContext = preserve;
    }

    @Override
    public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) {
        configChooser = chooser;
    }

    @Override
    public void setMapView(MapViewWrap mapView) {
        this.mapView = mapView;
    }
}
