package com.arcsoft.closeli.purchase;

import android.net.Uri;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.server.ServerConfig;

/**
 * The addresses of the cloud's plan and device pages, on the configured server.
 */
public class PurchaseUrlBuilder {
    private static Uri.Builder page(String path) {
        return new Uri.Builder().scheme("http").encodedAuthority(ServerConfig.getServerAddress()).path(path)
                .appendQueryParameter("client_id", AppConfig.productType.getClientId());
    }

    /** The plan page of a camera for the account's token. */
    public static String buildPlanUrl(String cameraName, String deviceId, String token) {
        return page("/purchase/plan").appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("device_name", cameraName).appendQueryParameter("token", token).build().toString();
    }

    public static String buildUrl(String deviceId) {
        return page("/purchase/plan").appendQueryParameter("device_id", deviceId).build().toString();
    }

    /** The operator's plan page, which knows the camera by the last 12 characters of its id. */
    public static String buildCmccUrl(String shortDeviceId) {
        return page("/purchase/operator").appendQueryParameter("device_id", shortDeviceId).build().toString();
    }

    public static String buildInternationalUrl(String deviceId, String localIp) {
        return page("/purchase/plan").appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("local", localIp).build().toString();
    }

    /** The message page of a smart device from the given time (ms). */
    public static String buildDetailUrl(String type, String deviceId, String timestamp, String extra) {
        return page("/device/detail").appendQueryParameter("type", type).appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("time", timestamp).appendQueryParameter("extra", extra).build().toString();
    }
}
