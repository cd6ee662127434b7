package com.arcsoft.closeli;

/**
 * Told when the whole app goes to the background (no activity started) and comes back.
 */
public interface AppLifecycleCallback {
    default void onAppSuspended() {
    }

    default void onAppActivated() {
    }
}
