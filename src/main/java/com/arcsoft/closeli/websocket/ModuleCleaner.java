package com.arcsoft.closeli.websocket;

import com.arcsoft.closeli.AppLog;

import java.util.ArrayList;

/**
 * Hands out the cameras' preview streams and, at logout, releases them all with the relay
 * connections.
 */
public class ModuleCleaner {
    private static final ArrayList<ImageTask> tasks = new ArrayList<ImageTask>();

    /** A preview stream for the camera of config, through its relay; tag names who asks. */
    public static ImageTask obtain(StreamConfig config, boolean active, String tag) {
        ImageTask task = new ImageTask(StreamManager.getInstance().getRelay(config), active);
        AppLog.info("ModuleCleaner", String.format("obtain stream [%s] for %s", config.srcId, tag));
        synchronized (tasks) {
            tasks.add(task);
        }
        return task;
    }

    static void forget(ImageTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    /** Releases every stream and closes the relay connections. */
    public static void cleanUp() {
        ArrayList<ImageTask> all;
        synchronized (tasks) {
            all = new ArrayList<ImageTask>(tasks);
        }
        for (ImageTask task : all) {
            task.release(false);
        }
        StreamManager.getInstance().reset();
    }

    public static void clean() {
        cleanUp();
    }
}
