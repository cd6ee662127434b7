package com.arcsoft.homelink.entity;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

/** A clip to download: its name, the camera (src) it is of, its type (100: event clip) and time. */
public class RecordVideoInfo {
    private final String name;
    private final String src;
    private final int type;
    private final long time;

    public RecordVideoInfo(String name, String src, int type, long time) {
        this.name = name;
        this.src = src;
        this.type = type;
        this.time = time;
    }

    public static RecordVideoInfo fromCoreFileInfo(CoreCloudDef.CoreFileInfo file) {
        return new RecordVideoInfo(file.fileName, file.src, 0, file.startTime);
    }

    public String getName() {
        return name;
    }

    public String getSrc() {
        return src;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }
}
