/*
 * Requests a render from GL2JNIView about every 100 ms on a background thread, which drives
 * GL2JNIRenderer's onDrawFrame. start spawns the thread only when it is not already running. stop
 * clears the flag, and the loop exits after finishing its current sleep and render request.
 */
package com.arcsoft.privarex.widget;

import android.os.SystemClock;

class ReadYUVDataThread {
    boolean running;
    private Thread thread;
    final GL2JNIView view;

    ReadYUVDataThread(final GL2JNIView glView)
    {
        view = glView;
        running = false;
    }

    public void start() {
        if (!running) {
            running = true;
            thread = new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        SystemClock.sleep(100L);
                        view.getRenderMode();
                        view.requestRender();
                        // The flag is checked after the render request, so one more render can
                        // follow a call to stop.
                        if (!running) {
                            return;
                        }
                    }
                }
            }
            , "ReadYUVDataTask");
            thread.start();
        }
    }

    public void stop()
    {
        if (running) {
            running = false;
            thread = null;
        }
    }
}
