package com.arcsoft.closeli;

/** Told what the user picks in the player's menu. */
public interface PlayerMenuListener {
    void onSettings();

    void onClose();

    void onCancel();

    void onRecords();

    /** The HD switch was turned on or off. */
    void onLandscape(boolean on);
}
