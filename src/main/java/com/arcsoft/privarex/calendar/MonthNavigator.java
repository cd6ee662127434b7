package com.arcsoft.privarex.calendar;

import android.text.format.Time;

/** Shows the month of a time, with or without the slide. */
public interface MonthNavigator {
    void switchToTime(Time time, boolean animation);
}
