package com.arcsoft.closeli.callback;

/**
 * Kept by the player for the camera's data events.
 */
public interface DataCallback {
}
