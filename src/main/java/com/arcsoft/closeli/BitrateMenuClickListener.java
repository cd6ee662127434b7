/*
 * Click handler that calls the controller's toggleBitrateMenu on every click, whichever view was
 * clicked.
 */
package com.arcsoft.closeli;

import android.view.View;

class BitrateMenuClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    BitrateMenuClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        this.controller.toggleBitrateMenu();
    }
}
