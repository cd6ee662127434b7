package com.arcsoft.closeli.data;

import java.io.Serializable;

/**
 * An event of a camera's timeline that the user can save as a clip: its camera, its start and end
 * (ms since 1970; an end of 0 is not known yet) and the clip's title.
 */
public class EventInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String src;
    private long startTime;
    private long endTime;
    private String title;
    private final String downloadServer;

    public EventInfo(String src, long startTime, long endTime, String title) {
        this(src, startTime, endTime, title, null);
    }

    /** downloadServer: the server that keeps the camera's recordings. */
    public EventInfo(String src, long startTime, long endTime, String title, String downloadServer) {
        this.src = src;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.downloadServer = downloadServer;
    }

    public String getDownloadServer() {
        return downloadServer;
    }

    public String getSrc() {
        return src;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean hasEndTime() {
        return endTime > startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
