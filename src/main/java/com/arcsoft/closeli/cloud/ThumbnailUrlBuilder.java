package com.arcsoft.closeli.cloud;

import com.arcsoft.coreapi.sdk.LecamCloudDef;

/**
 * Addresses of thumbnails on the server that keeps a camera's timeline: an event's own image, or
 * the frame of a recording at a time (ms). With a token the request carries the access token.
 */
public class ThumbnailUrlBuilder {
    public static String buildEventUrl(String server, LecamCloudDef.EventInfo event) {
        return server + "/thumbnails/events/" + event.szEventId;
    }

    public static String buildEventUrl(String server, LecamCloudDef.EventInfo event, String token) {
        return buildEventUrl(server, event) + "?token=" + token;
    }

    public static String buildSectionUrl(String server, long time, String deviceId) {
        return server + "/thumbnails/" + deviceId + "/" + time;
    }

    public static String buildSectionUrl(String server, long time, String deviceId, String token) {
        return buildSectionUrl(server, time, deviceId) + "?token=" + token;
    }
}
