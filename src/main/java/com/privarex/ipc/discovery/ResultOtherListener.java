package com.privarex.ipc.discovery;

import android.view.View;

/**
 * After a success, starts adding another camera; after a failure, tries the other setup mode:
 * the phone scans the camera's code ("wire") after mode 1, the QR code for the network otherwise.
 */
class ResultOtherListener implements View.OnClickListener {
    final ResultFragment owner;
    final boolean success;

    ResultOtherListener(ResultFragment owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator controller = owner.getController();
        if (success) {
            controller.showPage("prepare");
        } else if (controller.getSetupMode() == 1) {
            controller.setChooseType(2);
            controller.showPage("wire");
        } else {
            controller.setChooseType(1);
            controller.showPage("input_wifi");
        }
    }
}
