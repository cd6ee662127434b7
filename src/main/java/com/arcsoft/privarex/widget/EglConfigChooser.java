/*
 * Chooses the first EGL config that can render OpenGL ES 2 and matches the requested colour, depth
 * and stencil sizes. EGL is first asked for every ES 2 config with at least 4 bits per colour, and
 * each result is then checked against the exact sizes given to the constructor.
 */
package com.arcsoft.privarex.widget;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an OpenGL ES 2 config with exactly the given colour sizes and at least the given depth
 * and stencil sizes.
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * EGL's renderable-type bit for OpenGL ES 2, which EGL10 does not define.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final int red;
    private final int green;
    private final int blue;
    private final int alpha;
    private final int depth;
    private final int stencil;

    public EglConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.depth = depth;
        this.stencil = stencil;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // Only loose minimums go to EGL; the exact sizes are compared below, since EGL matches
        // sizes as "at least".
        int[] spec = {
                EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        int[] count = new int[1];
        // With a null array this call only reports how many configs match.
        egl.eglChooseConfig(display, spec, null, 0, count);
        if (count[0] <= 0) {
            throw new IllegalArgumentException("No OpenGL ES 2 config");
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglChooseConfig(display, spec, configs, count[0], count);
        // Configs are tried in the order EGL returned them, and the first that fits wins.
        for (EGLConfig config : configs) {
            if (attr(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= depth
                    && attr(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= stencil
                    && attr(egl, display, config, EGL10.EGL_RED_SIZE) == red
                    && attr(egl, display, config, EGL10.EGL_GREEN_SIZE) == green
                    && attr(egl, display, config, EGL10.EGL_BLUE_SIZE) == blue
                    && attr(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alpha) {
                return config;
            }
        }
        // The four sizes are joined as text, so 8, 8, 8, 0 reads "8880".
        throw new IllegalArgumentException("No OpenGL ES 2 config of " + red + green + blue + alpha);
    }

    /**
     * A failed query reads as 0, which still passes a depth or stencil minimum of 0.
     */
    private static int attr(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
