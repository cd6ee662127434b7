package com.arcsoft.closeli.session;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;

/**
 * Holds the access token that the cloud file calls (timeline, images, clips) are made with.
 */
public class CloudTokenHolder {
    public static void setToken(String accessToken) {
        CoreCloudAPI.getInstance().setAccessToken(accessToken);
    }
}
