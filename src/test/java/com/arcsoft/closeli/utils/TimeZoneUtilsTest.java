/*
 * Tests how the zone text sent to a camera is turned back into a zone id and a display name, and
 * how day bounds are counted in a camera zone set through TimeFormatUtils.
 */
package com.arcsoft.closeli.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneUtilsTest {
    @Test
    public void aCameraZoneTextGivesItsZone() {
        TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        // the text that the time-zone screen sends to the camera
        String sent = tokyo.getID() + " " + TimeZoneUtils.formatOffset(tokyo) + " offset 32400";
        // A known id at the start of the text comes back unchanged; an unknown one falls back to
        // the trailing offset in seconds: -12600 / 3600 = -3.5 h, written GMT-03:30.
        assertEquals("Asia/Tokyo", TimeZoneUtils.toTimeZoneId(sent));
        assertEquals("GMT-03:30", TimeZoneUtils.toTimeZoneId("Unknown/Zone name offset -12600"));
        // Empty text yields the device's default zone.
        assertEquals(TimeZone.getDefault().getID(), TimeZoneUtils.toTimeZoneId(""));
        // The display name joins the formatted offset, 32400 s = +9 h, with the part of the id
        // after the slash.
        assertEquals("GMT+09:00 Tokyo", TimeZoneUtils.getDisplayName(null, sent));
    }

    @Test
    public void daysAreCountedInTheCameraZone() {
        TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        TimeFormatUtils.setTimeZone(tokyo, "Tokyo");
        long t = 1_700_000_000_000L; // 2023-11-15 07:13:20 in Tokyo
        long start = 1_699_974_000_000L; // 2023-11-15 00:00 in Tokyo
        assertEquals(start, TimeFormatUtils.getDayStart(t).longValue());
        // The day end is the last millisecond of the day: start + 86,400,000 - 1.
        assertEquals(start + 86_400_000L - 1, TimeFormatUtils.getDayEnd(t).longValue());
    }
}
