// Stand-in for the cloud SDK's support record: which settings a camera supports.
package com.arcsoft.esd;

public class Support {
    public boolean backgroundAudioStreaming, deviceId, faceDetection, m_scheduleCloudRecord, macAddress,
            motionDetection, notificationInterval, offlineConfig, phoneNotification, soundDetection, timeZone,
            title, wifiNetWork;
    /** Null when the camera reports nothing for it. */
    public Item antiFlicker, soundSensitivity;
    public Item motionSensitivity = new Item(), m_motionRegions = new Item();

    /** A supported setting and the key it is set under. */
    public static class Item {
        public boolean support;
        public String supportKey;
    }
}
