/*
 * Advances the mask guide one step: the clicked view hides itself and the mask layout's know image
 * takes its place.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.privarex.privarex.R;

/** The guide's next step: its "got it" page. */
class MaskNextClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    MaskNextClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        controller.maskLayout.findViewById(R.id.mask_guide_iv_know).setVisibility(View.VISIBLE);
    }
}
