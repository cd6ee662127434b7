/*
 * Flips the overlay panel's favorite mode on each click and makes the tapped view's selection and
 * the saved-position list follow it.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.privarex.privarex.R;

/** Switches the pan and tilt page between its arrows and the camera's saved positions. */
class PtzFavoriteClickListener implements View.OnClickListener {
    final MediaPlayerController controller;
    final View rootView;

    PtzFavoriteClickListener(MediaPlayerController controller, View rootView) {
        this.controller = controller;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        // The panel holds the mode; this listener keeps no state of its own.
        boolean favorite = !controller.overlayPanel.isFavoriteMode();
        controller.overlayPanel.setFavoriteMode(favorite);
        v.setSelected(favorite);
        rootView.findViewById(R.id.prl_favorite_list).setVisibility(favorite ? View.VISIBLE : View.GONE);
    }
}
