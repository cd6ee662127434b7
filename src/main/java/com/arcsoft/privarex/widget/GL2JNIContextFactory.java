/*
 * Creates and destroys EGL contexts for GL2JNIView, requesting client version 2 and managing the
 * view's shared direct frameBuffer. createContext allocates the buffer only if the view has none.
 * destroyContext clears it but keeps the reference, so GL2JNIRenderer and the player go on using
 * the same buffer across contexts.
 */
package com.arcsoft.privarex.widget;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class GL2JNIContextFactory implements GLSurfaceView.EGLContextFactory {  
    private int clientVersion;
    final GL2JNIView view;
    
    GL2JNIContextFactory(GL2JNIView glView)
    {
      view = glView;
      // EGL_CONTEXT_CLIENT_VERSION
      clientVersion = 12440;
    }

    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig)
    {
      Log.w(GL2JNIView.TAG, "creating OpenGL ES 2.0 context");
      GL2JNIView.checkEglError("Before eglCreateContext", egl);
      // The attribute list holds key/value pairs ended by EGL_NONE. The only pair is the
      // client-version key with value 2. EGL_NO_CONTEXT means the new context shares with no other
      // context.
      int[] attribList = new int[3];
      attribList[0] = clientVersion;
      attribList[1] = 2;
      attribList[2] = EGL10.EGL_NONE;
      EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attribList);
      GL2JNIView.checkEglError("After eglCreateContext", egl);
      // The first context allocates a direct buffer of FRAME_SIZE bytes; later contexts keep the
      // view's existing one.
      if (view.frameBuffer == null) {
        view.frameBuffer = ByteBuffer.allocateDirect(GL2JNIView.FRAME_SIZE);
      }
      return context;
    }

    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
    {
      Log.w(GL2JNIView.TAG, "after destroyContext ES 2.0 context");
      egl.eglDestroyContext(display, context);
      // clear sets the position to 0 and the limit to the capacity without erasing the stored
      // bytes.
      view.frameBuffer.clear();
    }
}
