package com.arcsoft.closeli.callback;

/**
 * Kept by the player for the camera's connection events.
 */
public interface ConnectionCallback {
}
