package com.arcsoft.closeli.online;

import android.content.Context;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.utils.SecurePreferences;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cameras' online state as the cloud reports it, by camera id (ignoring case).
 */
public class CameraManager {
    private static final ConcurrentHashMap<String, Boolean> online = new ConcurrentHashMap<String, Boolean>();

    /** Records the state of the camera under both its device id and its source id. */
    public static void updateOnlineStatus(String deviceId, String srcId, boolean isOnline) {
        if (deviceId != null) {
            online.put(deviceId.toLowerCase(), isOnline);
        }
        if (srcId != null) {
            online.put(srcId.toLowerCase(), isOnline);
        }
    }

    /** Whether the online state is taken from the cloud. */
    public static boolean isCloudEnabled() {
        return AppConfig.syncOnlineStatus;
    }

    /** False for a camera that the cloud has not reported online. */
    public static boolean isCameraOnline(String id) {
        return id != null && Boolean.TRUE.equals(online.get(id.toLowerCase()));
    }

    /** The token that this phone is known to the cloud by, made once and kept. */
    public static synchronized String getDeviceToken(Context context) {
        SecurePreferences prefs = SecurePreferences.open(context, "GeneralInfo");
        String token = prefs.getString("DeviceToken", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.putString("DeviceToken", token).commit();
        }
        return token;
    }
}
