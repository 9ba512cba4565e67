package com.huawei.hms.maps;

import android.opengl.GLSurfaceView;

/**
 * Creates EglHelper instances.
 */
public class EglHelperFactory {

    /**
     * create EglHelper
     *
     * @param configSel      chooser for the EGL config
     * @param contextFactory factory for the EGL context
     * @param surfaceFactory factory for the EGL window surface
     * @return EglHelper
     */
    public static EglHelper create(GLSurfaceView.EGLConfigChooser configSel,
        GLTextureView.EglContextFactory contextFactory, GLTextureView.EglSurfaceFactory surfaceFactory) {
        // Each call builds a fresh helper; instances share no EGL state with one another.
        return new EglHelper(configSel, contextFactory, surfaceFactory);
    }
}
