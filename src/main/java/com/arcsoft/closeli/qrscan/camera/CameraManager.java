/*
 * Holds one process-wide instance, made by init, and at most one open camera. open and close do
 * nothing when already in that state, and the driver-named methods only delegate. A frame request
 * arms a one-shot preview callback, so each request yields at most one message and the caller must
 * ask again for the next frame.
 */
package com.arcsoft.closeli.qrscan.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The device camera that the scanners preview and take frames from. Each requested frame goes to
 * the given handler as a message: arg1 width, arg2 height, obj the luminance bytes.
 */
public final class CameraManager {
    private static CameraManager cameraManager;
    private Camera camera;

    public static synchronized void init(Context context) {
        // Later calls keep the first instance.
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static void init(Context context, Activity activity) {
        init(context);
    }

    public static CameraManager get() {
        // Both get and getInstance return null until init has run.
        return cameraManager;
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    public synchronized void open(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera; that case is
            // reported as an IOException.
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        }
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        open(holder);
    }

    public synchronized void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void closeDriver() {
        close();
    }

    public synchronized Point getCameraResolution() {
        // Before open or after close the resolution is (0, 0).
        if (camera == null) {
            return new Point(0, 0);
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }

    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    // The size is read from the camera's parameters when the frame arrives. The
                    // byte array goes into obj unchanged; in the default NV21 preview format its
                    // first width*height bytes are luminance, e.g. 307200 for 640x480.
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }
}
