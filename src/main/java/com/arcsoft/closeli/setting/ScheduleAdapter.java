/*
 * Feeds the activity's scheduleList to a list view, reading that list on every call and keeping no
 * copy of its own.
 */
package com.arcsoft.closeli.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of the time schedule screen: one line per schedule of the screen's list.
 */
public class ScheduleAdapter extends BaseAdapter {
    private final CameraSettingScheduleActivity activity;

    public ScheduleAdapter(CameraSettingScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view shows nothing instead of failing.
        return activity.scheduleList == null ? 0 : activity.scheduleList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.scheduleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 inflates to a bare TextView, which is why the recycled or new row
            // can be cast to TextView below.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // The summary follows the system clock setting: with 24-hour format off, getSummary gets
        // true and formats 12-hour times.
        boolean twelveHour = !android.text.format.DateFormat.is24HourFormat(activity);
        ((TextView) convertView).setText(activity.scheduleList.get(position).getSummary(twelveHour));
        return convertView;
    }
}
