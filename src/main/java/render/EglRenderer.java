/*
 * Builds one EGL setup on the default display. initialize loads EGL10, initializes the display,
 * gets a config from the chooser and a context from the factory, and creates a window surface over
 * a 100 by 100 SurfaceTexture. It then makes the context current and activates an EglEnv of the
 * same size. The public EGL fields stay unset until initialize fills them, and eglMakeCurrent
 * binds the context to the calling thread.
 */
package render;

import android.graphics.SurfaceTexture;

import com.google.android.gms.internal.firebase_auth_api.k9_2;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import glconfig.EglConfigChooserSource;
import render.scissor.EglEnv;
import app.util2.DateFormatUtils;

/**
 * An EGL helper class.
 */

public final class EglRenderer {

    public final EglConfigChooser configChooser;
    public final EglContextFactory contextFactory;
    public EGL10 egl;
    public EGLDisplay eglDisplay;
    public EGLConfig eglConfig;
    public EGLContext eglContext;
    public final SurfaceTexture surfaceTexture = new SurfaceTexture(0);
    public EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;
    public final EglEnv surfaceRenderer = new EglEnv();

    /**
     * Only stores the chooser and factory; no EGL call happens until initialize.
     */
    public EglRenderer(
            EglConfigChooserSource configChooser,
            k9_2 factory
    ) {
        this.configChooser = configChooser;
        this.contextFactory = factory;
    }

    public final void initialize(){
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        EGL10 egl = this.egl = (EGL10) EGLContext.getEGL();
        EGLDisplay eglDisplay = this.eglDisplay =
                egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }

        // eglInitialize writes the major and minor EGL version into this array.
        int[] version = new int[2];
        if (!egl.eglInitialize(eglDisplay, version)) {
            throw new RuntimeException("eglInitialize failed");
        }
        this.eglConfig =
                configChooser.chooseConfig(egl, eglDisplay);
        eglContext = contextFactory.createContext(egl, eglDisplay, eglConfig);

        // Failures while preparing the texture are ignored; it is used for the window surface either way.
        try {
            surfaceTexture.detachFromGLContext();
            surfaceTexture.setDefaultBufferSize(100, 100);
        } catch (Exception e) {
        }

        // The surface is created before the context is checked, which is why the failure path
        // below must destroy it.
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surfaceTexture, null);


        if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
            eglContext = null;
            // The error code is read before the cleanup calls, which could replace it, so the
            // message reports the context failure.
            int error = egl.eglGetError();
            egl.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = EGL10.EGL_NO_SURFACE;
            egl.eglTerminate(eglDisplay);
            throw new RuntimeException(
                    "createContext failed: " + DateFormatUtils.errorString(error));
        }
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        EglEnv renderer = surfaceRenderer;
        renderer.setSize(100, 100);
        renderer.setActive(true);
    }
}
