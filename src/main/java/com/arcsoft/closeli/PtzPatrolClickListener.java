package com.arcsoft.closeli;

import android.view.View;

/** The head starts its patrol over the saved positions. */
class PtzPatrolClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzPatrolClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        PtzButtonListener.send(controller, "patrol");
    }
}
