package com.arcsoft.closeli;

/** Told by the player's controls when the fisheye view is ready to be dewarped. */
public interface ControlListener {
    void onFishEyeReady();
}
