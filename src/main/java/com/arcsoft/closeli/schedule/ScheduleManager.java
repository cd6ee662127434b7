package com.arcsoft.closeli.schedule;

import java.util.ArrayList;

/**
 * The weekly timetable, one list of entries per weekday (0 is Monday, 6 is Sunday).
 */
public class ScheduleManager {
    private static ScheduleManager instance;
    private final ArrayList<ArrayList<ScheduleItem>> days = new ArrayList<ArrayList<ScheduleItem>>();

    private ScheduleManager() {
        for (int i = 0; i < 7; i++) {
            days.add(new ArrayList<ScheduleItem>());
        }
    }

    public static synchronized ScheduleManager getInstance() {
        if (instance == null) {
            instance = new ScheduleManager();
        }
        return instance;
    }

    /** The entries of a weekday, in the order they were added. */
    public synchronized ArrayList<ScheduleItem> getSchedules(int day) {
        return new ArrayList<ScheduleItem>(days.get(day));
    }
}
