// Stand-in for the cloud SDK's device profile: a camera's settings as the cloud keeps them.
package com.arcsoft.esd;

public class Profile {
    /** The item code of bDefense in UpdateProfile. */
    public static final int KEY_DEFENSE = 58;

    public boolean bDefense = true, bFaceDetection, bImage, bMotionDetection, bPhoneNotification, bSoundDetection;
    public int iAntiFlicker, iCameraImageRotate, iMotionSensLevel, iMotionSensitivity, iNightVision,
            iNightVisionSensitivity_Close, iNightVisionSensitivity_Level, iNightVisionSensitivity_Open,
            iNotificationInterval, iSoundSensLevel, iSoundSensitivity, iStatus, iVolumeMute;
    public String sDeviceId, sImageTimingLevel, sMacAddress, sTimeZone, sWifiNetWork;
    public Support cSupport = new Support();
    public Schedule cScheduleTurnOff = new Schedule(), cScheduleNotSendAlerts = new Schedule(), cScheduleMute = new Schedule();

    /** A list of schedule entries; valueList is null when the camera has none. */
    public static class Schedule {
        public ValueInfo[] valueList;
    }
}
