package com.arcsoft.closeli.widget;

/**
 * Told when the size of a layout changes, which is how a shown or hidden soft keyboard shows up.
 */
public interface KeyboardListener {
    void onKeyboardVisibilityChanged(int w, int h, int oldw, int oldh);
}
