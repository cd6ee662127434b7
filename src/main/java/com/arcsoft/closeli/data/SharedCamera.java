/*
 * Builds the record of a camera shared by another account from the SDK's share record, and
 * refreshes an existing record in place from a newer one. The id and name live in DeviceInfo2; the
 * owner, share id, model, time zone and online flag are this class's own.
 */
package com.arcsoft.closeli.data;

import com.arcsoft.closeli.scene.DeviceInfo2;
import com.arcsoft.esd.ShareDeviceInfo;

/**
 * A camera that another account shares with this one.
 */
public class SharedCamera extends DeviceInfo2 {
    private String ownerName;
    private String shareId;
    private String modelId;
    private String timeZone;
    private boolean online;

    /** Returns null for a null record. */
    public static SharedCamera fromShareDeviceInfo(ShareDeviceInfo info) {
        if (info == null) {
            return null;
        }
        SharedCamera c = new SharedCamera();
        c.id = info.deviceId;
        c.name = info.deviceName;
        c.ownerName = info.ownerName;
        c.shareId = info.shareId;
        c.modelId = info.modelId;
        c.timeZone = info.timeZone;
        // Online only when the status is "available" in any letter case; any other text or a null
        // status gives false.
        c.online = "available".equalsIgnoreCase(info.onlineStatus);
        return c;
    }

    /**
     * Copies everything but the id, so the record keeps its identity and the caller should pass a
     * record of the same camera; c must not be null.
     */
    public void updateFrom(SharedCamera c) {
        name = c.name;
        ownerName = c.ownerName;
        shareId = c.shareId;
        modelId = c.modelId;
        timeZone = c.timeZone;
        online = c.online;
    }
}
