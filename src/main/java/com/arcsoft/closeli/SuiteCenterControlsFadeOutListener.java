package com.arcsoft.closeli;

import android.view.View;

/** The suite's center controls have faded out: they go, as the other center controls do. */
class SuiteCenterControlsFadeOutListener extends CenterControlsFadeOutListener {
    SuiteCenterControlsFadeOutListener(MediaPlayerController controller, View view) {
        super(controller, view);
    }
}
