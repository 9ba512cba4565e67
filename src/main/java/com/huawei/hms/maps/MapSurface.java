package com.huawei.hms.maps;

import android.opengl.GLSurfaceView;

/**
 * The surface the engine draws the map on.
 */
public interface MapSurface {
    /**
     * GLSurfaceView accepts these GL settings only before its renderer is set, so call them first.
     */
    void setEGLContextClientVersion(int version);

    void setPreserveEGLContextOnPause(boolean preserve);

    void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser);

    void setMapView(MapViewWrap mapView);

    void setContentDescription(CharSequence description);
}
