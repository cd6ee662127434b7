/*
 * Feeds the activity's schedules list, read on every call, to rows holding two TextViews with the
 * same summary text. A schedule's selected flag decides which of the two is visible, and its
 * enabled flag affects only the normal one.
 */
package com.arcsoft.closeli.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.privarex.privarex.R;

/**
 * The rows of the auto on/off schedule list; a selected row (delete mode) shows its cover.
 */
public class ScheduleListAdapter extends BaseAdapter {
    private final CameraSettingAutoTurnScheduleActivity activity;

    public ScheduleListAdapter(CameraSettingAutoTurnScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return activity.schedules == null ? 0 : activity.schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.camera_setting_schedule_list_item, parent, false);
        }
        ScheduleInfo info = activity.schedules.get(position);
        String text = info.getSummary(!android.text.format.DateFormat.is24HourFormat(activity));
        TextView normal = (TextView) convertView.findViewById(R.id.auto_turn_schedule_item_rl_normal);
        TextView cover = (TextView) convertView.findViewById(R.id.auto_turn_schedule_item_rl_cover);
        normal.setText(text);
        // Only the normal view shows the enabled state; the cover is left as it is.
        normal.setEnabled(info.isEnabled());
        cover.setText(text);
        // Both visibilities are set on every call because rows are recycled: a row reused from a
        // selected schedule would otherwise keep its cover showing.
        cover.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);
        normal.setVisibility(info.isSelected() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
