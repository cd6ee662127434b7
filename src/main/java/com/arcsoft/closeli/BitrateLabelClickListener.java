/*
 * Click handler that calls the controller's showBitrateLabel on every click and keeps no state
 * beyond the controller reference.
 */
package com.arcsoft.closeli;

import android.view.View;

class BitrateLabelClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    BitrateLabelClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        this.controller.showBitrateLabel();
    }
}
