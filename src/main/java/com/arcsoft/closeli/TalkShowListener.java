/*
 * Turns off the bar talk icon's clicks once its animation ends, so the icon cannot be tapped until
 * TalkHideListener turns them back on.
 */
package com.arcsoft.closeli;

import android.view.animation.Animation;

import com.privarex.privarex.R;

/** The talk icon has shrunk away: the talking view alone stays pressable. */
class TalkShowListener implements Animation.AnimationListener {
    final MediaPlayerController controller;

    TalkShowListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The icon is looked up in the controller's root view on each call.
        controller.rootView.findViewById(R.id.player1bar_bottom_iv_talk).setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
