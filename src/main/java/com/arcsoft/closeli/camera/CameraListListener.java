package com.arcsoft.closeli.camera;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.ArrayList;

/**
 * Told by CameraManager when its camera list changed; it gets the live list.
 */
public interface CameraListListener {
    default void onCameraListChanged(ArrayList<CameraInfo> cameras) {
    }

    default void onBasicInfoUpdate(CameraInfo camera) {
    }

    default void onCameraOnlineStateUpdate(CameraInfo camera) {
    }

    default void onNewCameraAdded(CameraInfo camera) {
    }

    default void onCameraRemoved(CameraInfo camera) {
    }
}
