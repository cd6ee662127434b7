/*
 * Adapts a list of day timestamps to single-choice rows, formats each day through TimeFormatUtils
 * and checks only the row at selectedIndex; the list passed in is held by reference.
 */
package com.arcsoft.closeli;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.arcsoft.closeli.utils.TimeFormatUtils;

import java.util.List;

/** The day picker's rows: one day each, newest first, the timeline's day checked. */
class DayListAdapter extends BaseAdapter {
    final MediaPlayerController controller;
    /**
     * Fixed at construction; a value outside 0 to size minus 1, such as -1, leaves every row
     * unchecked.
     */
    final int selectedIndex;
    final List<Long> days;

    DayListAdapter(MediaPlayerController controller, int selectedIndex, List<Long> days) {
        this.controller = controller;
        this.selectedIndex = selectedIndex;
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Long getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list, not a particular day.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; otherwise one is inflated from the platform single-choice
        // layout, whose root is a CheckedTextView, which is what makes the cast hold.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(controller.activity).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        row.setText(TimeFormatUtils.formatDate(controller.activity, days.get(position)));
        // Set on every bind because a recycled row may still carry the check of the row it showed
        // before.
        row.setChecked(position == selectedIndex);
        return row;
    }
}
