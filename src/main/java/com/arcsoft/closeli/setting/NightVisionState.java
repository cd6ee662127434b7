package com.arcsoft.closeli.setting;

/** The night vision values before the change that is on its way, to restore when it fails. */
class NightVisionState {
    final NightVisionSensitivityFragment fragment;
    int previousStatus;
    int previousLevel;
    int previousOpen;
    int previousClose;

    NightVisionState(NightVisionSensitivityFragment fragment) {
        this.fragment = fragment;
    }
}
