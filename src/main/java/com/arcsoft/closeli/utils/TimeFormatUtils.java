package com.arcsoft.closeli.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats times for the screens in one shared time zone, usually the zone of the camera that is
 * shown. The zone and the time-of-day format are set by the screen that shows a camera.
 */
public class TimeFormatUtils {
    private static TimeZone timeZone = TimeZone.getDefault();
    private static String timeZoneName = timeZone.getDisplayName();
    /** Time-of-day format; null follows the device's 12/24-hour setting. */
    private static DateFormat timeFormat;

    public static void setTimeZone(TimeZone zone, String name) {
        setTimeZone(zone, name, timeFormat);
    }

    public static synchronized void setTimeZone(TimeZone zone, String name, DateFormat format) {
        timeZone = zone;
        timeZoneName = name;
        timeFormat = format;
    }

    public static void configure(TimeZone zone, String name, boolean is24Hour) {
        setTimeZone(zone, name, new SimpleDateFormat(is24Hour ? "HH:mm" : "h:mm a", Locale.getDefault()));
    }

    public static synchronized String formatDate(Context context, long time) {
        return format(android.text.format.DateFormat.getDateFormat(context), time);
    }

    public static synchronized String formatTime(Context context, long time) {
        return format(timeFormat(context), time);
    }

    /** Time of day with seconds, e.g. 14:05:09 or 2:05:09 PM. */
    public static synchronized String formatShort(Context context, long time) {
        return format(new SimpleDateFormat(is24Hour(context) ? "HH:mm:ss" : "h:mm:ss a", Locale.getDefault()), time);
    }

    /** Date, time with seconds and the zone's name. */
    public static String formatLong(Context context, long time) {
        return formatDate(context, time) + " " + formatShort(context, time) + " " + timeZoneName;
    }

    public static String formatStartTime(Context context, long time) {
        return formatDate(context, time) + " " + formatTime(context, time);
    }

    /** The default title of a saved clip, e.g. 2026-12-16-1405: no space, dot or underscore, which the name field drops. */
    public static synchronized String formatTitle(Context context, long time) {
        return format(new SimpleDateFormat("yyyy-MM-dd-HHmm", Locale.US), time);
    }

    /** Midnight that starts the day of time, in the shared zone. */
    public static synchronized Long getDayStart(long time) {
        return dayStart(time).getTimeInMillis();
    }

    /** The last millisecond of the day of time, in the shared zone. */
    public static synchronized Long getDayEnd(long time) {
        Calendar calendar = dayStart(time);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /** A camera time not known yet (0 or less) stands for now. */
    public static long convertCameraTime(long cameraTime) {
        return cameraTime > 0 ? cameraTime : System.currentTimeMillis();
    }

    private static Calendar dayStart(long time) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static DateFormat timeFormat(Context context) {
        return timeFormat != null ? timeFormat : android.text.format.DateFormat.getTimeFormat(context);
    }

    private static boolean is24Hour(Context context) {
        DateFormat format = timeFormat(context);
        return !(format instanceof SimpleDateFormat) || !((SimpleDateFormat) format).toPattern().contains("a");
    }

    private static String format(DateFormat format, long time) {
        format.setTimeZone(timeZone);
        return format.format(new Date(time));
    }
}
