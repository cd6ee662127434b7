package com.arcsoft.closeli.utils;

/**
 * Told by ClickCounter when enough clicks land within its time window.
 */
public interface ClickListener {
    void onTrigger();
}
