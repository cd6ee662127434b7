package com.arcsoft.closeli.utils;

/**
 * Rules that follow from a device's id and its machine type.
 */
public class DeviceTypeUtils {
    /** Machine type 0 is firmware that reports no device features. */
    public static boolean isFeatureSupported(int machineType) {
        return machineType > 0;
    }

    /**
     * Cameras set up by this app have ids of four word characters, "S_" and the serial; the "xxxx"
     * prefix marks a camera brought in from another platform, whose Wi-Fi this app can't change.
     */
    public static boolean isWifiChangeable(String src) {
        return src != null && src.matches("\\w{4}+S_.*") && !src.startsWith("xxxx");
    }
}
