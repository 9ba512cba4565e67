/*
 * Wraps the EGL10 lifecycle for rendering into a SurfaceTexture. start2 binds the default display,
 * initializes it, picks a config through the injected chooser and creates a context that may share
 * with the context in the passed holder. createSurface2 then builds a window surface over the
 * texture and makes the context current on it, swapBuffers presents frames, destroySurface2 drops
 * the surface, and finish2 destroys the context and terminates the display. The display, config,
 * context and surface fields carry state between these calls, so start2 has to run before
 * createSurface2. Setup faults throw EglException after logging, while surface and swap failures
 * come back as boolean or error-code returns.
 */
package com.huawei.hms.maps;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Governs the EGL context and surface.
 */
public class EglHelper {
    /**
     * Creation and destruction of contexts and surfaces are delegated to these owner-supplied
     * factories; this class only orders the calls and keeps the results.
     */
    private GLTextureView.EglContextFactory contextFactory;
    private GLTextureView.EglSurfaceFactory surfaceFactory;
    /**
     * Set by start2; finish2 resets display and context to null, while config keeps its last
     * value.
     */
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;
    /**
     * Either null or EGL_NO_SURFACE means no surface is bound; releaseSurface always resets it to
     * null.
     */
    private EGLSurface surface;
    private GLSurfaceView.EGLConfigChooser configChooser;
    private EGL10 egl;

    /**
     * Creates a helper using the given config chooser and factories.
     */
    public EglHelper(GLSurfaceView.EGLConfigChooser configSel, GLTextureView.EglContextFactory contextFactory,
            GLTextureView.EglSurfaceFactory surfaceFactory) {
        this.configChooser = configSel;
        this.contextFactory = contextFactory;
        this.surfaceFactory = surfaceFactory;
    }

    /**
     * Fallback label for codes errorName does not know, e.g. 12303 becomes "0x300f".
     */
    private static String toHexString(int num) {
        return "0x" + Integer.toHexString(num);
    }

    /**
     * Builds messages such as "eglMakeCurrent failed: EGL_BAD_MATCH" for code 12297.
     */
    public static String formatEglError(String function, int error) {
        return function + " failed: " + errorName(error);
    }

    /**
     * Return the name of the error code.
     *
     * @param error error code
     */
    private static String errorName(int error) {
        // Maps each raw EGL error code to its constant name; the codes are distinct, so case order
        // has no effect.
        switch (error) {
            case 12288:
                return "EGL_SUCCESS";
            case 12289:
                return "EGL_NOT_INITIALIZED";
            case 12290:
                return "EGL_BAD_ACCESS";
            case 12291:
                return "EGL_BAD_ALLOC";
            case 12292:
                return "EGL_BAD_ATTRIBUTE";
            case 12294:
                return "EGL_BAD_CONTEXT";
            case 12293:
                return "EGL_BAD_CONFIG";
            case 12295:
                return "EGL_BAD_CURRENT_SURFACE";
            case 12296:
                return "EGL_BAD_DISPLAY";
            case 12301:
                return "EGL_BAD_SURFACE";
            case 12297:
                return "EGL_BAD_MATCH";
            case 12300:
                return "EGL_BAD_PARAMETER";
            case 12298:
                return "EGL_BAD_NATIVE_PIXMAP";
            case 12299:
                return "EGL_BAD_NATIVE_WINDOW";
            case 12302:
                return "EGL_CONTEXT_LOST";
            default:
                return toHexString(error);
        }
    }

    /**
     * Throws unconditionally with whatever code eglGetError reports, so it is only called on a
     * path already known to have failed.
     */
    private void checkEglError(String prompt) {
        int error = egl.eglGetError();
        throwEglException(prompt, error);
    }

    /**
     * Log the error info and throw egl exception.
     *
     * @param function egl function
     * @param error    error code
     */
    public static void throwEglException(String function, int error) {
        String message = formatEglError(function, error);
        // The thread id is logged because EGL contexts are bound to the calling thread.
        RenderEngineLogger.error("EglHelper",
                "throwEglException tid=" + Thread.currentThread().getId() + " " + message);
        throw new EglException(message);
    }

    /**
     * Log error info.
     *
     * @param tag      tag
     * @param function function
     * @param error    error code
     */
    public static void logEglError(String tag, String function, int error) {
        // Warning-only counterpart for failures that are reported through a return value instead
        // of an exception.
        RenderEngineLogger.warn(tag, formatEglError(function, error));
    }

    private void releaseSurface() {
        // The guard makes repeated calls a no-op once the surface has been cleared.
        if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
            // Unbinds everything from this thread first so the surface is no longer current when
            // the factory destroys it.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(egl, display, surface);
            surface = null;
        }
    }

    /**
     * Creates the context using attrs' context as the share context and returns a new holder
     * wrapping the created one; surface is reset to null, so createSurface2 must follow before any
     * drawing.
     */
    public EglContextHolder start2(EglContextHolder attrs) {
        RenderEngineLogger.verbose("EglHelper", "start() tid=" + Thread.currentThread().getId());
        /*
         * Get to the default display.
         */
        if (EGLContext.getEGL() instanceof EGL10) {
            egl = (EGL10) EGLContext.getEGL();
        }
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY) {
            throw new EglException("eglGetDisplay failed");
        }

        /*
         * We can now initialize EGL for that display
         */
        int[] version = new int[2];
        // eglInitialize fills version with the major and minor numbers; they are not read
        // afterwards.
        if (!egl.eglInitialize(display, version)) {
            throw new EglException("eglInitialize failed");
        }
        config = configChooser.chooseConfig(egl, display);

        /*
         * Create an EGL context.
         */
        context = contextFactory.createContext(egl, display, config, attrs.getEglContext());
        // A failed creation nulls the field so finish2 will not try to destroy it, then
        // checkEglError throws.
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            context = null;
            checkEglError("createContext");
        }
        RenderEngineLogger.verbose("EglHelper",
                "createContext " + context + " tid=" + Thread.currentThread().getId());
        surface = null;
        EglContextHolder result = new EglContextHolder();
        result.setEglContext(context);
        return result;
    }

    public EGLConfig getEglConfig() {
        return config;
    }

    /**
     * The three precondition checks throw because they mean start2 has not run; failures to create
     * the surface or make it current return false instead.
     */
    public boolean createSurface2(SurfaceTexture surfaceTexture) {
        RenderEngineLogger.verbose("EglHelper", "createSurface()  tid=" + Thread.currentThread().getId());
        /*
         * Check preconditions.
         */
        if (egl == null) {
            throw new EglException("egl not initialized");
        }
        if (display == null) {
            throw new EglException("eglDisplay not initialized");
        }
        if (config == null) {
            throw new EglException("eglConfig not initialized");
        }

        /*
         * Release any previous surface before creating a new one.
         */
        releaseSurface();

        /*
         * Create an EGL surface we can render into.
         */
        surface = surfaceFactory.createWindowSurface(egl, display, config, surfaceTexture);
        // The error is read immediately, before any later EGL call replaces it;
        // EGL_BAD_NATIVE_WINDOW (12299) gets an extra error log.
        if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
            int error = egl.eglGetError();
            if (error == 12299) {
                RenderEngineLogger.error("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
            }
            return false;
        }

        /*
         * Before we can issue GL commands, we need to make sure the context is current and bound to a surface.
         */
        if (!egl.eglMakeCurrent(display, surface, surface, context)) {
            /*
             * Could not make the context current.
             */
            logEglError("EGLHelper", "eglMakeCurrent", egl.eglGetError());
            // The surface stays assigned here, so a later releaseSurface still destroys it.
            return false;
        }
        return true;
    }

    public int swapBuffers() {
        // Returns the raw EGL error on failure and 12288, which errorName maps to EGL_SUCCESS, on
        // success, so callers compare against that value.
        if (!egl.eglSwapBuffers(display, surface)) {
            return egl.eglGetError();
        }
        return 12288;
    }

    public void destroySurface2() {
        RenderEngineLogger.verbose("EglHelper", "destroySurface()  tid=" + Thread.currentThread().getId());
        releaseSurface();
    }

    /**
     * The context is destroyed before the display is terminated, since it belongs to that display;
     * the surface field is left alone and is handled by destroySurface2.
     */
    public void finish2() {
        RenderEngineLogger.verbose("EglHelper", "finish() tid=" + Thread.currentThread().getId());
        if (context != null) {
            contextFactory.destroyContext(egl, display, context);
            context = null;
        }
        // Nulling both fields makes a second finish2 call a no-op.
        if (display != null) {
            egl.eglTerminate(display);
            display = null;
        }
    }
}
