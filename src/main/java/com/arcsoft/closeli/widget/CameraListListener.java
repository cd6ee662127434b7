package com.arcsoft.closeli.widget;

/**
 * Told when the user pulls a camera list to reload it, and when its loading state changes
 * (1 loading, 0 done).
 */
public interface CameraListListener {
    default void onRefreshStart() {
    }

    default void onRefreshStateChanged(int state) {
    }
}
