/*
 * Holds one phone's location-switching setting for one camera: the camera's device id, the phone's
 * id and name, the location change kinds as one string, the on/off flag and a status code. The
 * fields are filled through setters and only some can be read back, so toString is the only place
 * that shows the whole record.
 */
package com.arcsoft.closeli.data;

/**
 * Whether a phone (client device) turns a camera on and off by its location, and for which kinds
 * of location change.
 */
public class LBSStatusInfo implements java.io.Serializable {
    private String deviceId;
    private String clientDevId;
    private String clientDevName;
    private String lbsTypes;
    private boolean enable;
    private int status;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getClientDevId() {
        return clientDevId;
    }

    public void setClientDevId(String clientDevId) {
        this.clientDevId = clientDevId;
    }

    public void setClientDevName(String clientDevName) {
        this.clientDevName = clientDevName;
    }

    public String getLbsTypes() {
        return lbsTypes;
    }

    public void setLbsTypes(String lbsTypes) {
        this.lbsTypes = lbsTypes;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints all six fields; a field that was never set prints as "null" (or false and 0 for
        // the primitives), so a partly filled record still formats.
        return String.format("{device=%s, client=%s(%s), types=%s, enable=%s, status=%s}", deviceId, clientDevId,
                clientDevName, lbsTypes, enable, status);
    }
}
