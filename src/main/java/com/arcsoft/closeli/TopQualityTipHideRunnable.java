/*
 * A Runnable holding the tip view to hide; each run sets that view to GONE, which also takes it
 * out of the layout.
 */
package com.arcsoft.closeli;

import android.view.View;

/** The quality tip goes after its 10 s. */
class TopQualityTipHideRunnable implements Runnable {
    final MediaPlayerController controller;
    final View tip;

    TopQualityTipHideRunnable(MediaPlayerController controller, View tip) {
        this.controller = controller;
        this.tip = tip;
    }

    @Override
    public void run() {
        tip.setVisibility(View.GONE);
    }
}
