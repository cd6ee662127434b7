/*
 * When the closing animation ends, hides the given talking view and makes the bar's talk icon
 * clickable again, undoing what TalkShowListener does.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.view.animation.Animation;

import com.privarex.privarex.R;

/** The talking view has closed: it goes, and the talk icon takes taps again. */
class TalkHideListener implements Animation.AnimationListener {
    final MediaPlayerController controller;
    final View talking;

    TalkHideListener(MediaPlayerController controller, View talking) {
        this.controller = controller;
        this.talking = talking;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This is set only at the animation's end, so the view stays visible while it animates
        // out.
        talking.setVisibility(View.GONE);
        controller.rootView.findViewById(R.id.player1bar_bottom_iv_talk).setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
