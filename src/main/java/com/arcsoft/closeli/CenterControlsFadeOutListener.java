/*
 * Reacts only to the end of the fade; start and repeat do nothing.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.view.animation.Animation;

/** The center controls have faded out: they go. */
class CenterControlsFadeOutListener implements Animation.AnimationListener {
    final MediaPlayerController controller;
    final View view;

    CenterControlsFadeOutListener(MediaPlayerController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Waiting for the end keeps the controls visible while the fade plays, and GONE then also
        // removes them from the layout.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
