package com.arcsoft.closeli.p2p;

import com.arcsoft.closeli.CameraListener;

/**
 * The message connection (P2pManager) under the name that its callers here use.
 */
public class CameraManager extends P2pManager {
    /** A task that adds a camera by id hears of the cameras while it runs. */
    public static void beginFriendTask(CameraListener task) {
        addListener(task);
    }

    public static void endFriendTask(CameraListener task) {
        removeListener(task);
    }
}
