package com.arcsoft.closeli.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Time zones of cameras. A camera reports its zone as "&lt;id&gt; &lt;name&gt; offset &lt;seconds&gt;"
 * (e.g. "Asia/Shanghai GMT+08:00 offset 28800"), or as a bare zone id.
 */
public class TimeZoneUtils {
    /** Keys of the entries of getTimeZoneList. */
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_GMT = "gmt";
    public static final String KEY_OFFSET = "offset";

    private static final Pattern OFFSET = Pattern.compile("offset\\s+(-?\\d+)");
    private static final String[] REGIONS = {"Africa/", "America/", "Antarctica/", "Asia/",
            "Atlantic/", "Australia/", "Europe/", "Indian/", "Pacific/"};

    /**
     * The Java zone id of a camera's zone text: its first word when that is a known zone id, else
     * a GMT id from the text's offset. An empty text gives the device's zone.
     */
    public static String toTimeZoneId(String zone) {
        if (TextUtils.isEmpty(zone) || TextUtils.isEmpty(zone.trim())) {
            return TimeZone.getDefault().getID();
        }
        String id = zone.trim().split("\\s+")[0];
        if (isKnownId(id)) {
            return id;
        }
        Matcher m = OFFSET.matcher(zone);
        if (m.find()) {
            return gmtText(Integer.parseInt(m.group(1)) * 1000);
        }
        return id;
    }

    /** A zone for an entry of getTimeZoneList, a zone text or a TimeZone; null otherwise. */
    public static TimeZone toTimeZone(Object item) {
        if (item instanceof TimeZone) {
            return (TimeZone) item;
        }
        if (item instanceof Map) {
            item = ((Map<?, ?>) item).get(KEY_ID);
        }
        if (item instanceof String && !TextUtils.isEmpty((String) item)) {
            return TimeZone.getTimeZone(toTimeZoneId((String) item));
        }
        return null;
    }

    /** The zone's present offset from GMT, daylight saving included, e.g. "GMT+08:00". */
    public static String formatOffset(TimeZone tz) {
        return gmtText(tz.getOffset(System.currentTimeMillis()));
    }

    /** The zone's long name in the device's language, e.g. "China Standard Time". */
    public static String getDisplayName(TimeZone tz) {
        return tz.getDisplayName(tz.inDaylightTime(new java.util.Date()), TimeZone.LONG);
    }

    /** What the screens show for a camera's zone text, e.g. "GMT+08:00 Shanghai". */
    public static String getDisplayName(Context context, String zone) {
        String id = toTimeZoneId(zone);
        TimeZone tz = TimeZone.getTimeZone(id);
        String city = cityName(id);
        return city == null ? formatOffset(tz) : formatOffset(tz) + " " + city;
    }

    /**
     * The region zones (Area/City ids), each as a map of KEY_ID, KEY_NAME (as getDisplayName
     * shows it), KEY_GMT and KEY_OFFSET (milliseconds now), sorted by offset and name, or by name
     * alone.
     */
    public static List<HashMap<String, Object>> getTimeZoneList(Context context, boolean sortByName) {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        long now = System.currentTimeMillis();
        for (String id : TimeZone.getAvailableIDs()) {
            if (cityName(id) == null) {
                continue;
            }
            TimeZone tz = TimeZone.getTimeZone(id);
            HashMap<String, Object> entry = new HashMap<String, Object>();
            entry.put(KEY_ID, id);
            entry.put(KEY_NAME, getDisplayName(context, id));
            entry.put(KEY_GMT, formatOffset(tz));
            entry.put(KEY_OFFSET, tz.getOffset(now));
            list.add(entry);
        }
        final boolean byName = sortByName;
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
                int c = byName ? 0 : ((Integer) a.get(KEY_OFFSET)).compareTo((Integer) b.get(KEY_OFFSET));
                return c != 0 ? c : cityName((String) a.get(KEY_ID)).compareTo(cityName((String) b.get(KEY_ID)));
            }
        });
        return list;
    }

    /**
     * Puts the shared time format back on the device's zone and 12/24-hour setting, for screens
     * that show times of the phone after a camera's screen.
     */
    public static void update(Context context) {
        TimeZone tz = TimeZone.getDefault();
        TimeFormatUtils.configure(tz, getDisplayName(tz), android.text.format.DateFormat.is24HourFormat(context));
    }

    private static boolean isKnownId(String id) {
        for (String known : TimeZone.getAvailableIDs()) {
            if (known.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The city of a region zone id, e.g. "Buenos Aires" of America/Argentina/Buenos_Aires. */
    private static String cityName(String id) {
        for (String region : REGIONS) {
            if (id.startsWith(region)) {
                return id.substring(id.lastIndexOf('/') + 1).replace('_', ' ');
            }
        }
        return null;
    }

    private static String gmtText(int offsetMillis) {
        int minutes = Math.abs(offsetMillis) / 60000;
        return String.format(Locale.US, "GMT%c%02d:%02d", offsetMillis < 0 ? '-' : '+', minutes / 60, minutes % 60);
    }
}
