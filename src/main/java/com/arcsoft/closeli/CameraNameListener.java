package com.arcsoft.closeli;

/** Told when the camera shown changes: its src id and name. */
public interface CameraNameListener {
    void onCameraChanged(String macId, String name);
}
