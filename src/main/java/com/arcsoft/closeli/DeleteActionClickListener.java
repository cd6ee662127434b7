/*
 * Any click, whichever view it comes from, hands over to the controller's showDeleteConfirm, so
 * nothing is deleted directly here.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Asks before the selected range is deleted. */
class DeleteActionClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    DeleteActionClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.showDeleteConfirm();
    }
}
