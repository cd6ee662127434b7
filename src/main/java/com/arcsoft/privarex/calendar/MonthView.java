/*
 * Shows one month as a six-by-seven grid of day cells. The grid starts on the activity's first day
 * of the week and takes in days of the neighbouring months. showDays redraws it from the selected
 * time and the current marks; setSelectedTime only stores the time, so a redraw must follow
 * through beforeShow, reload or setDateMarks. Each cell carries its own date as its tag, and a
 * click hands that date to onDayClicked.
 */
package com.arcsoft.privarex.calendar;

import android.content.Intent;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * One month of the calendar, six weeks from the activity's first day of the week. Days with
 * recordings are marked; picking one shows its videos on the recordings screen (broadcast
 * videodatechange with the day's group) and closes the calendar. Picking a day of a neighbouring
 * month shows that month.
 */
public class MonthView extends LinearLayout {
    private final MonthActivity activity;
    private final MonthNavigator navigator;
    private final String macId;
    /**
     * Holds 42 cells, six rows of seven, indexed row * 7 + col, so cell i shows the date i days
     * after the grid's first day.
     */
    private final TextView[] cells = new TextView[42];
    private Time time = new Time();
    private int selectionMode;
    private HashMap<String, DateMark> marks = new HashMap<String, DateMark>();

    public MonthView(MonthActivity activity, MonthNavigator navigator, String source, String macId, int mode) {
        super(activity);
        this.activity = activity;
        this.navigator = navigator;
        this.macId = macId;
        setOrientation(VERTICAL);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the cell's date, set by showDays.
                onDayClicked((Time) v.getTag());
            }
        };
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(activity);
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(activity);
                cell.setGravity(Gravity.CENTER);
                cell.setOnClickListener(listener);
                week.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                cells[row * 7 + col] = cell;
            }
        }
    }

    public Time getTime() {
        return time;
    }

    public void setSelectedTime(Time time) {
        // The time is stored as a copy, so the caller's later edits don't move the grid.
        this.time = new Time(time);
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setDateMarks(HashMap<String, DateMark> marks) {
        this.marks = marks;
        showDays();
    }

    /** Shows the month of the selected time with the activity's marks. */
    public void reload() {
        marks = activity.buildDateMap();
        showDays();
    }

    public void beforeShow() {
        showDays();
    }

    public void afterShow() {
        requestFocus();
    }

    private void showDays() {
        Time day = new Time(time);
        day.monthDay = 1;
        day.normalize(true);
        // weekDay counts from Sunday = 0, the first day of the week from Sunday = 1
        day.monthDay -= (day.weekDay - (activity.getFirstDayOfWeek2() - 1) + 7) % 7;
        for (int i = 0; i < cells.length; i++) {
            Time t = new Time(day);
            t.monthDay += i;
            t.normalize(true);
            // Only days of the shown month can be marked, so neighbour days never take the marked
            // color.
            boolean marked = t.month == time.month && marks.containsKey(CalendarUtils.dayKey(t));
            cells[i].setText(String.valueOf(t.monthDay));
            cells[i].setTag(t);
            cells[i].setActivated(marked);
            cells[i].setTextColor(t.month == time.month ? 0xFF000000 : 0xFF9E9E9E);
            cells[i].setBackgroundColor(marked ? 0xFF8BC34A : 0x00000000);
        }
    }

    void onDayClicked(Time day) {
        // A day of another month switches the view to that month. A day with no mark does nothing.
        if (day.month != time.month) {
            navigator.switchToTime(day, true);
            return;
        }
        DateMark mark = marks.get(CalendarUtils.dayKey(day));
        if (mark != null) {
            // The extras carry the device id and the mark's group index.
            activity.sendBroadcast(new Intent("com.privarex.privarex.videodatechange")
                    .putExtra("com.privarex.privarex.devid", macId)
                    .putExtra("com.privarex.privarex.grouppos", mark.getIndex()));
            activity.finish();
        }
    }
}
