/*
 * Sets a view's final visibility when a fade from the controller ends; the start and repeat events
 * are ignored.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.view.animation.Animation;

/** A fade has ended: a view faded to 0 stops showing but keeps its place. */
class FadeAnimationListener implements Animation.AnimationListener {
    final MediaPlayerController controller;
    final int endOpacity;
    final View view;

    FadeAnimationListener(MediaPlayerController controller, int endOpacity, View view) {
        this.controller = controller;
        this.endOpacity = endOpacity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Any nonzero endOpacity, such as 1 or 255, leaves the view VISIBLE.
        view.setVisibility(endOpacity == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
