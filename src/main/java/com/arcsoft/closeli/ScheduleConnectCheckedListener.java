/*
 * Passes the compound button's new checked state to the controller's checkScheduleThenConnect as
 * the arm flag.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

class ScheduleConnectCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MediaPlayerController controller;

    ScheduleConnectCheckedListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean arm) {
        controller.checkScheduleThenConnect(arm);
    }
}
