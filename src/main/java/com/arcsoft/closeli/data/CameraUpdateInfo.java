package com.arcsoft.closeli.data;

/**
 * A camera's firmware versions as the last update check told them, and the newer firmware that it
 * offered, if any.
 */
public class CameraUpdateInfo {
    private final String firmwareVersion;
    private final String appVersion;
    private final String newFirmwareVersion;
    private final boolean forced;

    public CameraUpdateInfo(String firmwareVersion, String appVersion, String newFirmwareVersion, boolean forced) {
        this.firmwareVersion = firmwareVersion;
        this.appVersion = appVersion;
        this.newFirmwareVersion = newFirmwareVersion;
        this.forced = forced;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getNewFirmwareVersion() {
        return newFirmwareVersion;
    }

    public boolean hasNewVersion() {
        return newFirmwareVersion != null && newFirmwareVersion.length() > 0;
    }

    /** 0: nothing to update; 1: the firmware with its embedded app; 2: only the embedded app. */
    public int getUpdateState() {
        return hasNewVersion() ? 1 : 0;
    }

    /** The camera works with this app only after the update. */
    public boolean isForced() {
        return forced;
    }
}
