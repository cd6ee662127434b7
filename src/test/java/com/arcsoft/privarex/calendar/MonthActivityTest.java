/*
 * Tests the month calendar screen. It is started with a camera id, a start time and a list of days
 * that have entries, and it shows one month in a view switcher with those days marked. The test
 * steps back across a year boundary and then forward twice, checking the title and which day cells
 * are activated.
 */
package com.arcsoft.privarex.calendar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.arcsoft.api.data.DateEntry;
import com.privarex.privarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MonthActivityTest {
    /** Stepping back from January shows December of the year before, with that month's marked days. */
    @Test
    public void previousMonthCrossesTheYearAndKeepsItsMarks() {
        Calendar jan = Calendar.getInstance();
        // clear() resets every field first, so the time is exactly noon with no leftover seconds
        // or milliseconds.
        jan.clear();
        // Starting on the 31st means stepping forward must land in February, which has no 31st.
        jan.set(2026, Calendar.JANUARY, 31, 12, 0);
        Intent intent = new Intent().putExtra("com.privarex.privarex.macid", "ABCDS_cam1")
                .putExtra("com.privarex.privarex.fromdate", jan.getTimeInMillis())
                .putExtra("com.privarex.privarex.datelist", new ArrayList<DateEntry>(Arrays.asList(
                        new DateEntry("20260105", "1"), new DateEntry("20251224", "2"))));
        MonthActivity month = Robolectric.buildActivity(MonthActivity.class, intent).setup().get();
        // Only the fifth is marked in the first month; the December entry is not shown there.
        assertEquals("5 ", marked(month));

        month.findViewById(R.id.before).performClick();

        assertEquals("December 2025", ((TextView) month.findViewById(R.id.title)).getText().toString());
        assertEquals("24 ", marked(month));
        month.findViewById(R.id.after).performClick();
        assertEquals("January 2026", ((TextView) month.findViewById(R.id.title)).getText().toString());
        month.findViewById(R.id.after).performClick(); // from the 31st, February is not skipped
        assertEquals("February 2026", ((TextView) month.findViewById(R.id.title)).getText().toString());
    }

    private static String marked(MonthActivity month) {
        // Reads whichever month view the switcher shows now, since a step may have made the other
        // child current.
        ViewGroup view = (ViewGroup) ((ViewSwitcher) month.findViewById(R.id.switcher)).getCurrentView();
        StringBuilder days = new StringBuilder();
        // Rows of the month view are weeks, and their children are day cells; the text of each
        // activated day is appended with a trailing space, so one marked day gives "5 ".
        for (int w = 0; w < view.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) view.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                if (week.getChildAt(d).isActivated()) {
                    days.append(((TextView) week.getChildAt(d)).getText()).append(' ');
                }
            }
        }
        return days.toString();
    }
}
