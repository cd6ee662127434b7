/*
 * Carries the camera's detail values and their support flags between screens as a Parcelable.
 * writeToParcel and CREATOR must agree on a fixed order: four strings, one int, then one array of
 * six booleans. Adding a field means changing both sides the same way.
 */
package com.arcsoft.closeli.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The camera's details as the settings screen hands them to the details page: time zone, Wi-Fi
 * network, device id, MAC address and anti-flicker, and which of them the camera supports.
 */
public class CameraSettingDetailsInfo implements Parcelable {
    private String timeZone;
    private String wifiNetwork;
    private String deviceId;
    private String macAddress;
    private int antiFlicker;
    /**
     * Every support flag starts true, so a fresh object claims full support until a setter turns a
     * flag off.
     */
    private boolean antiFlickerSupported = true;
    private boolean wifiNetworkSupported = true;
    private boolean deviceIdSupported = true;
    private boolean timeZoneSupported = true;
    private boolean macAddressSupported = true;
    private boolean titleSupported = true;

    public static final Parcelable.Creator<CameraSettingDetailsInfo> CREATOR = new Parcelable.Creator<CameraSettingDetailsInfo>() {
        @Override
        public CameraSettingDetailsInfo createFromParcel(Parcel in) {
            CameraSettingDetailsInfo info = new CameraSettingDetailsInfo();
            info.timeZone = in.readString();
            info.wifiNetwork = in.readString();
            info.deviceId = in.readString();
            info.macAddress = in.readString();
            info.antiFlicker = in.readInt();
            // The array length must equal the six written by writeToParcel, or reading it fails.
            boolean[] flags = new boolean[6];
            in.readBooleanArray(flags);
            // Indexes 0 to 5 follow the order of the array built in writeToParcel.
            info.antiFlickerSupported = flags[0];
            info.wifiNetworkSupported = flags[1];
            info.deviceIdSupported = flags[2];
            info.timeZoneSupported = flags[3];
            info.macAddressSupported = flags[4];
            info.titleSupported = flags[5];
            return info;
        }

        @Override
        public CameraSettingDetailsInfo[] newArray(int size) {
            return new CameraSettingDetailsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(timeZone);
        out.writeString(wifiNetwork);
        out.writeString(deviceId);
        out.writeString(macAddress);
        out.writeInt(antiFlicker);
        // Support flags travel as one array whose order is the one CREATOR reads.
        out.writeBooleanArray(new boolean[]{antiFlickerSupported, wifiNetworkSupported, deviceIdSupported,
                timeZoneSupported, macAddressSupported, titleSupported});
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getWifiNetwork() {
        return wifiNetwork;
    }

    public void setWifiNetwork(String wifiNetwork) {
        this.wifiNetwork = wifiNetwork;
    }

    /**
     * Device id and MAC address have setters only. They leave this object only through the parcel.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getAntiFlicker() {
        return antiFlicker;
    }

    public void setAntiFlicker(int antiFlicker) {
        this.antiFlicker = antiFlicker;
    }

    public boolean isAntiFlickerSupported() {
        return antiFlickerSupported;
    }

    public void setAntiFlickerSupported(boolean supported) {
        antiFlickerSupported = supported;
    }

    public void setWifiNetworkSupported(boolean supported) {
        wifiNetworkSupported = supported;
    }

    public boolean isDeviceIdSupported() {
        return deviceIdSupported;
    }

    public void setDeviceIdSupported(boolean supported) {
        deviceIdSupported = supported;
    }

    public boolean isTimeZoneSupported() {
        return timeZoneSupported;
    }

    public void setTimeZoneSupported(boolean supported) {
        timeZoneSupported = supported;
    }

    public boolean isMacAddressSupported() {
        return macAddressSupported;
    }

    public void setMacAddressSupported(boolean supported) {
        macAddressSupported = supported;
    }

    /** The title is the camera's name. */
    public void setTitleSupported(boolean supported) {
        titleSupported = supported;
    }

    /**
     * Returns the title flag, so setTitleSupported is what controls device-name support.
     */
    public boolean isDeviceNameSupported() {
        return titleSupported;
    }
}
