// Stand-in for the cloud SDK's storage definitions: the records CoreCloudAPI fills.
package com.arcsoft.coreapi.sdk;

public class CoreCloudDef {
    /** The session that accessToken found for the token set before. */
    public static class CoreAccessTokenResultParam {
        public String accessToken, userName, deviceId;
    }

    /** A file in the cloud: a recording or a saved clip of a camera; times in ms; type: its recording mode. */
    public static class CoreFileInfo {
        public String fileId, fileName, src, url;
        public long startTime, endTime, fileSize;
        public int type;
    }
}
