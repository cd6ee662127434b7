package com.arcsoft.closeli.widget;

/**
 * Told which motion detection area the user chose in a MotionTipDialog.
 */
public interface MotionTipListener {
    void onFullScreenSelected(MotionTipDialog dialog);

    void onRegionModeSelected(MotionTipDialog dialog);

    void onCancelled(MotionTipDialog dialog);
}
