package com.arcsoft.closeli.qrscan;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Makes the scanner ready while the "opening" progress shows: checks that the device has a
 * camera, then reports on the main thread. Until it has reported it counts as cancelled, so a
 * progress closed by the user before that closes it.
 */
public class CaptureManager {
    private final Context context;
    private final ScanCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean done;
    private volatile boolean closed;

    public CaptureManager(Context context, ScanCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
        final boolean hasCamera = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    done = true;
                    callback.onAddResult(hasCamera);
                }
            }
        });
    }

    public boolean isCancelled() {
        return !done;
    }

    public void close() {
        closed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
