/*
 * Hides the controller's talk tips view with GONE when the fade ends, so it no longer takes layout
 * space; the other animation events do nothing.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.view.animation.Animation;

/** The tips have faded out: they go. */
class HideTipsListener implements Animation.AnimationListener {
    final MediaPlayerController controller;

    HideTipsListener(MediaPlayerController controller) {
        this.controller = controller;

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        controller.talkTipsView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
