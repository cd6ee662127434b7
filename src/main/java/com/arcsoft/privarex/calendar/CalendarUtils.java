package com.arcsoft.privarex.calendar;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.util.Locale;

/** Formats of the calendar. */
public class CalendarUtils {
    /** The month and year of time, e.g. "March 2026". */
    public static String formatTitle(Context context, Time time) {
        return DateUtils.formatDateTime(context, time.toMillis(true),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
    }

    /** The key (yyyyMMdd) of the day of time. */
    static String dayKey(Time time) {
        return String.format(Locale.US, "%04d%02d%02d", time.year, time.month + 1, time.monthDay);
    }
}
