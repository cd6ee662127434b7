package com.arcsoft.closeli.friend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.arcsoft.closeli.VideoPlayer;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what the player's screen shows as a PNG file, off the main thread, and tells the listener
 * on the main thread whether it worked.
 */
public class ScreenshotSaver {
    /** Told once a snapshot is written, or failed (no path, no room, no picture). */
    public interface Listener {
        void onSaved(boolean success, String path);
    }

    private static final ScreenshotSaver instance = new ScreenshotSaver();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Thread worker;

    public static ScreenshotSaver getInstance() {
        return instance;
    }

    public void save(Activity activity, VideoPlayer player, final String path, final Listener listener) {
        View screen = activity.getWindow().getDecorView();
        if (TextUtils.isEmpty(path) || player == null || screen.getWidth() == 0 || screen.getHeight() == 0) {
            listener.onSaved(false, path);
            return;
        }
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try (FileOutputStream out = new FileOutputStream(path)) {
                    ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    ok = false;
                }
                final boolean saved = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSaved(saved, path);
                    }
                });
            }
        });
        worker.start();
    }

    /** Waits for a snapshot still being written. */
    public void release() {
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
    }
}
