package com.arcsoft.closeli.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A span of a camera's timeline: a recorded section or an event, from its start (ms since 1970)
 * for its duration, with the faces that were recognised in it.
 */
public class TimelineRecord implements Cloneable {
    private String id;
    private long startTime;
    private long duration;
    private boolean event;
    private List<String> faceIds = new ArrayList<String>();

    public String getId() {
        return id;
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

    public boolean isEvent() {
        return event;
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
