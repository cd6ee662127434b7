// Stand-in for the cloud SDK's shared device record.
package com.arcsoft.esd;

public class ShareDeviceInfo {
    public String deviceId, deviceName, ownerName, shareId, modelId, onlineStatus, timeZone;
}
