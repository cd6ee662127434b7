package com.arcsoft.closeli.schedule;

/**
 * One entry of a weekly timetable: a named slot from start to end ("HH:mm") with a note.
 */
public class ScheduleItem {
    private final String name;
    private final String note;
    private final String startTime;
    private final String endTime;

    public ScheduleItem(String name, String note, String startTime, String endTime) {
        this.name = name;
        this.note = note;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
