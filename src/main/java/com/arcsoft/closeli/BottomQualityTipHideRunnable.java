/*
 * Hides the given tip view when the runnable runs; the 10 s delay comes from whoever posts it.
 */
package com.arcsoft.closeli;

import android.view.View;

/** The quality tip goes after its 10 s. */
class BottomQualityTipHideRunnable implements Runnable {
    final MediaPlayerController controller;
    final View tip;

    BottomQualityTipHideRunnable(MediaPlayerController controller, View tip) {
        this.controller = controller;
        this.tip = tip;
    }

    @Override
    public void run() {
        tip.setVisibility(View.GONE);
    }
}
