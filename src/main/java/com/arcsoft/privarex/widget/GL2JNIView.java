/*
 * Hosts an OpenGL surface that GL2JNIRenderer draws on demand, alongside a ReadYUVDataThread that
 * initView starts once per view. release stops that thread so that startController can later
 * create a new one. Touch input goes two ways: single-finger presses, drags and lifts go to the
 * renderer's touchDown, touchMove and touchUp, with the horizontal fling velocity on lift.
 * Two-finger gestures step the zoom through GL2JNILib.handleTouchPinch. initView always creates
 * the renderer before returning, so setPlayer reaches it after any constructor.
 */
package com.arcsoft.privarex.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.arcsoft.closeli.VideoPlayer;
import com.vatics.dewarp.GL2JNILib;

import java.nio.ByteBuffer;
import java.nio.InvalidMarkException;

import javax.microedition.khronos.egl.EGL10;

public class GL2JNIView extends GLSurfaceView {
    static String TAG = "GL2JNIView";
    private static int VIDEO_WIDTH = 1920;
    private static int VIDEO_HEIGHT = 1080;
    ByteBuffer frameBuffer;
    /**
     * Frame size is 1.5 bytes per pixel at the fixed resolution: 1920*1080 = 2073600, times 3 =
     * 6220800, divided by 2 = 3110400 bytes.
     */
    static int FRAME_SIZE = (((VIDEO_WIDTH * VIDEO_HEIGHT) * 3) / 2);
    private ReadYUVDataThread controller;
    boolean touching = false;
    float xVelocity;
    float yVelocity;
    private float zoomScale;
    private float zoomOffset;
    private VelocityTracker velocityTracker;
    private GL2JNIRenderer renderer;
    private Context context;
    float pinchDistance;
    boolean pointerDown = false;

    /**
     * Drains every pending EGL error, logging each in hex, and returns once eglGetError yields
     * 12288.
     */
    static void checkEglError(String tag, EGL10 egl) {
        while (true) {
            int error = egl.eglGetError();
            if (error != 12288) {
                Log.e(TAG, String.format("%s: EGL error: 0x%x", new Object[]{tag, Integer.valueOf(error)}));
            } else {
                return;
            }
        }
    }

    public GL2JNIView(Context context) {
        super(context);
        this.context = context;
        initView(false, 0, 0);
        this.zoomOffset = 0.0f;
        this.zoomScale = 1.0f;
    }

    public GL2JNIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(false, 0, 0);
        this.zoomOffset = 0.0f;
        this.zoomScale = 1.0f;
    }

    public void setPlayer(VideoPlayer player) {
        Log.e(TAG, "GL2JNIView setPlayer.");
        if (this.renderer != null) {
            this.renderer.setPlayer(player);
        }
    }

    public GL2JNIView(Context context, boolean translucent, int depth, int stencil) {
        super(context);
        this.context = context;
        initView(translucent, depth, stencil);
    }

    private void initView(boolean translucent, int depth, int stencil) {
        Log.e(TAG, "GL2JNIView, init in.");
        if (translucent) {
            getHolder().setFormat(-3);
        }
        setEGLContextFactory(new GL2JNIContextFactory(this));
        // Translucent views get a config with 8 bits per channel including alpha; opaque ones get
        // 5-6-5 RGB with no alpha. Depth and stencil pass through unchanged in both cases.
        setEGLConfigChooser(translucent ? new EglConfigChooser(8, 8, 8, 8, depth, stencil) : new EglConfigChooser(5, 6, 5, 0, depth, stencil));
        this.renderer = new GL2JNIRenderer(this, this.context);
        setRenderer(this.renderer);
        // Frames are drawn only when a render is requested, not in a continuous loop.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        startController();
        Log.e(TAG, "GL2JNIView, init out.");
    }

    public void startController() {
        if (this.controller == null) {
            this.controller = new ReadYUVDataThread(this);
            this.controller.start();
        }
    }

    /**
     * Nulling the controller after stopping it lets a later startController create a fresh thread.
     * The buffer reset only restores a saved mark, and the exception is caught if no mark was set.
     */
    public void release() {
        if (this.controller != null) {
            this.controller.stop();
            this.controller = null;
        }
        if (frameBuffer != null) {
            try {
                frameBuffer.reset();
            } catch (InvalidMarkException e) {
                e.printStackTrace();
            }
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        // The tracker is created lazily on the first event after a single-finger ACTION_UP has
        // recycled it.
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // Once a second pointer has gone down, drags stop reaching the renderer until the
                // next lift. Velocity is in pixels per second because of
                // computeCurrentVelocity(1000).
                if (!pointerDown) {
                    velocityTracker.computeCurrentVelocity(1000);
                    xVelocity = velocityTracker.getXVelocity(event.getPointerId(0));
                    yVelocity = velocityTracker.getYVelocity(event.getPointerId(0));
                    if (touching) {
                        Log.v(TAG, String.format("touch move\r\n"));
                        renderer.touchMove(event.getX(), event.getY());
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touching = true;
                renderer.touchDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // A lift that ends a two-finger gesture is not sent to the renderer as a fling.
                // pointerDown is cleared either way, so the next gesture starts as single-finger.
                if (!pointerDown) {
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                        velocityTracker.recycle();
                    }
                    velocityTracker = null;
                    Log.v(TAG, String.format("touch scale:%f\r\n", xVelocity));
                    renderer.touchUp(event.getX(), event.getY(), xVelocity);
                }
                pointerDown = false;
                break;
            case MotionEvent.ACTION_POINTER_1_DOWN:
                pointerDown = true;
                break;
        }
        // Pinch zoom compares the distance between the first two pointers with the last distance
        // seen. For example, fingers at (0,0) and (30,40) give a distance of 50. Any larger
        // distance afterwards steps the zoom by +0.03, and an equal or smaller one steps it by
        // -0.03.
        if (pointerCount == 2) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            int n = (int) event.getX(0);
            int m = (int) event.getX(1);
            int x = (int) event.getY(0);
            int y = (int) event.getY(1);
            int dx = Math.abs(n - m);
            int dy = Math.abs(x - y);
            float dis = (float) Math.sqrt((float) dx * dx + (float) dy * dy);
            switch (action) {
                case MotionEvent.ACTION_POINTER_1_DOWN:
                    pinchDistance = dis;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    if (dis > pinchDistance) {
                        GL2JNILib.handleTouchPinch(0.03f);
                    } else {
                        GL2JNILib.handleTouchPinch(-0.03f);
                    }
                    pinchDistance = dis;
                    break;
            }
        }
        // After this tracking, the event still goes to the superclass handler.
        return super.onTouchEvent(event);
    }
}
