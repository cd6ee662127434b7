package com.arcsoft.closeli;

import android.view.animation.Animation;

/** The tips have faded in: they stay 4 s. */
class ShowTipsListener implements Animation.AnimationListener {
    final MediaPlayerController controller;

    ShowTipsListener(MediaPlayerController controller) {
        this.controller = controller;

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Message 20 hides the tips again after 4 s.
        controller.uiHandler.sendEmptyMessageDelayed(20, 4000L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
