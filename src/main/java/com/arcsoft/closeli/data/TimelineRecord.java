package com.arcsoft.closeli.data;

import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

import java.util.ArrayList;
import java.util.List;

/**
 * A span of a camera's timeline: a recorded section or an event, from its start (ms since 1970)
 * for its duration, with the timeline it was found in and the faces that were recognised in it.
 */
public class TimelineRecord implements Cloneable {
    /** source: the span comes from the recorded sections, or from the events. */
    public static final int SOURCE_SECTION = 0;
    public static final int SOURCE_EVENT = 1;

    private long startTime;
    private final long duration;
    private final LecamCloudDef.OutTimeLineParam timeLineParam;
    private final int source;
    private List<String> faceIds = new ArrayList<String>();

    public TimelineRecord(long startTime, long duration, LecamCloudDef.OutTimeLineParam timeLineParam, int source) {
        this.startTime = startTime;
        this.duration = duration;
        this.timeLineParam = timeLineParam;
        this.source = source;
    }

    /** The camera (src id) whose timeline holds the span. */
    public String getId() {
        return timeLineParam != null ? timeLineParam.src : null;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public LecamCloudDef.OutTimeLineParam getTimeLineParam() {
        return timeLineParam;
    }

    public LecamCloudDef.OutTimeLineParam getRecord() {
        return timeLineParam;
    }

    public int getSource() {
        return source;
    }

    public int getIndex() {
        return source;
    }

    public boolean isEvent() {
        return source == SOURCE_EVENT;
    }

    /** The event that the span shows, for a span of the events; else null. */
    public LecamCloudDef.EventInfo getEvent() {
        if (isEvent() && timeLineParam != null && timeLineParam.events != null) {
            for (LecamCloudDef.EventInfo event : timeLineParam.events) {
                if (startTime >= event.startTime && startTime < Math.max(event.endTime, event.startTime + 1)) {
                    return event;
                }
            }
        }
        return null;
    }

    /** The recorded section that holds the span's start, or null. */
    public CoreCloudDef.CoreFileInfo getSection() {
        if (timeLineParam != null && timeLineParam.files != null) {
            for (CoreCloudDef.CoreFileInfo file : timeLineParam.files) {
                if (startTime >= file.startTime && startTime < file.endTime) {
                    return file;
                }
            }
        }
        return null;
    }

    /** The server that keeps the timeline. */
    public String getServerInfo() {
        return timeLineParam != null ? timeLineParam.serverInfo : null;
    }

    /** Tells the thumbnail of the span's camera and start from others. */
    public String getThumbnailKey() {
        return getId() + "/" + startTime;
    }

    public boolean hasFaces() {
        return !faceIds.isEmpty();
    }

    public List<String> getFaceIds() {
        return faceIds;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        TimelineRecord r = (TimelineRecord) super.clone();
        r.faceIds = new ArrayList<String>(faceIds);
        return r;
    }
}
