// Stand-in for the fisheye dewarp renderer's native library: it keeps what it is handed and draws nothing.
package com.vatics.dewarp;

/**
 * Stores the sizes, the fisheye center, the last frame and the pinch zoom (never below 1); step
 * and the touch calls do nothing.
 */
public class GL2JNILib {
    private static int width, height, centerX, centerY, radius;
    private static byte[] frame;
    private static float zoom = 1f;

    public static void init(int w, int h) {
        width = w;
        height = h;
    }

    public static void setFecCenter(int x, int y, int r) {
        centerX = x;
        centerY = y;
        radius = r;
    }

    public static void setYUVBuffer(int w, int h, int stride, byte[] buffer) {
        frame = buffer;
    }

    public static void step() {
    }

    public static void handleTouchDown(float x, float y) {
    }

    public static void handleTouchMove(float x, float y) {
    }

    public static void handleTouchUp(float x, float y, float event) {
    }

    public static void handleTouchPinch(float delta) {
        zoom = Math.max(1f, zoom + delta);
    }
}
