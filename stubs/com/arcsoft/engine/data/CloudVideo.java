// Stand-in for the cloud SDK's video record of a clip saved from the cloud.
package com.arcsoft.engine.data;

public class CloudVideo {
    public String fileName, displayName, createTimeText, src, serverName, channelName, ownerName, timeZone;
    /** duration in s, createTime in s since the epoch, fileSize in bytes (-1: not known yet). */
    public int duration, type;
    public long createTime, fileSize;
}
