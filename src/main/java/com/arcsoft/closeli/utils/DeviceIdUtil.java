package com.arcsoft.closeli.utils;

import android.provider.Settings;

import com.arcsoft.closeli.IPCamApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceIdUtil {
    /** This phone's id towards the cloud: its Android id, "" before the app has started. */
    public static String getDeviceId() {
        if (IPCamApplication.getAppContext() == null) {
            return "";
        }
        String id = Settings.Secure.getString(IPCamApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** This phone's first IPv4 address that is not the loopback one, or "" when offline. */
    public static String getLocal() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // no interfaces
        }
        return "";
    }
}
