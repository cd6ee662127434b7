package com.arcsoft.closeli.data;

/**
 * A camera as a group refers to it: by its device (src) id.
 */
public class CameraRef {
    private final String deviceId;

    public CameraRef(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSrcId() {
        return deviceId;
    }
}
