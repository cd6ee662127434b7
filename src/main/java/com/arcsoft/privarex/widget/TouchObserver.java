package com.arcsoft.privarex.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sees every touch event that reaches a LayoutForTouch, before its children do.
 */
public interface TouchObserver {
    void onTouch(View view, MotionEvent event);
}
