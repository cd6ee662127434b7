package com.arcsoft.closeli;

/**
 * Handed along when the camera list switches a camera off; the switch command reports to it.
 */
public interface SwitchCallback {
}
