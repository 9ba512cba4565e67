package com.huawei.hms.maps;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * This class contains default EGL configuration
 *
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * Colour, depth and stencil sizes stay 0 unless hints supplies at least six entries.
     */
    private int redSize ;
    private int greenSize ;
    private int blueSize ;
    private int alphaSize ;

    private int depthSize;
    private int stencilSize;
    /**
     * Shared one-element output buffer for eglGetConfigAttrib; this makes the instance unfit for
     * concurrent use.
     */
    private int[] value = new int[1];

    private static final int[] configSpec = {
            EGL10.EGL_RED_SIZE, 4,
            EGL10.EGL_GREEN_SIZE, 4,
            EGL10.EGL_BLUE_SIZE, 4,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE
    };
    /**
     * Set EGL attribute parameter.
     *
     * @param hints red, green, blue, alpha, depth and stencil sizes
     */
    public EglConfigChooser(int[] hints) {
        // Arrays with six or fewer entries are ignored whole, leaving every size at 0; entries
        // past index 5 are unused.
        if(hints != null && hints.length > 5){
            redSize = hints[0];
            greenSize = hints[1];
            blueSize = hints[2];
            alphaSize = hints[3];
            depthSize = hints[4];
            stencilSize = hints[5];
        }
    }
    
 /**
  * Returns defaultValue when the attribute query fails, so a failed query is treated like a size
  * of 0.
  */
 private int getConfigAttrib(EGL10 egl10, EGLDisplay display, EGLConfig config,
        int attribute, int defaultValue) {

    if (egl10.eglGetConfigAttrib(display, config, attribute, value)) {
        return value[0];
    }
    return defaultValue;
}

    /**
     * Traverses the EGL configuration array, and selects the EGL configuration that matches the requested
     * red, green, blue and alpha sizes.
     *
     * @param egl10
     * @param display
     * @param configs
     * @return
     */
private EGLConfig selectConfig(EGL10 egl10, EGLDisplay display, EGLConfig[] configs) {
    // Stays null when no config has exactly the requested RGBA sizes and at least the requested
    // depth and stencil.
    EGLConfig choose = null;
    
    int maxDep = 0, maxStencil = 0;
    
    for (EGLConfig config : configs) {
        int d = getConfigAttrib(egl10, display, config,
                EGL10.EGL_DEPTH_SIZE, 0);
        int s = getConfigAttrib(egl10, display, config,
                EGL10.EGL_STENCIL_SIZE, 0);
        
        
        // Trying to match the currently selected configuration
        if ((d >= depthSize && s >= stencilSize)) {
            int r = getConfigAttrib(egl10, display, config,
                    EGL10.EGL_RED_SIZE, 0);
            int g = getConfigAttrib(egl10, display, config,
                    EGL10.EGL_GREEN_SIZE, 0);
            int b = getConfigAttrib(egl10, display, config,
                    EGL10.EGL_BLUE_SIZE, 0);
            int a = getConfigAttrib(egl10, display, config,
                    EGL10.EGL_ALPHA_SIZE, 0);
            
            // RGBA must match exactly, while depth and stencil only need to reach the minimum.
            // Among matches, the >= comparisons make a later config with equal depth and stencil
            // win. For example, with depthSize 16, configs with depth 16 then 24 leave the 24 one
            // chosen.
            if (r == redSize && g == greenSize && b == blueSize && a == alphaSize 
                    && d >= maxDep && s >= maxStencil) {
                maxStencil = s;
                maxDep = d;
                choose = config;
            }
        }
    }
    return choose;
}

    /**
     * Get All current configuration schemes from the current EGLDisplay and select one of them.
     *
     * @param egl10
     * @param display
     * @return EGLConfig
     */
@Override
public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay display) {
    int[] numConfigs = new int[1];
    
    // The first call passes no output array, only to learn how many configs match.
    egl10.eglChooseConfig(display,configSpec, null, 0, numConfigs);
    int n = numConfigs[0];
    
    // Throws when nothing matches configSpec rather than returning null.
    if (n <= 0) {
        throw new IllegalArgumentException(
                "No configs match configSpec");
    }
    
    EGLConfig[] configs = new EGLConfig[n];
    // The second call fills an array sized from the first count.
    egl10.eglChooseConfig(display, configSpec, configs, n,
            numConfigs);
    // May return null if no config has the requested RGBA sizes.
    return selectConfig(egl10, display, configs);
    }
}
