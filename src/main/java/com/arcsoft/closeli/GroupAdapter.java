/*
 * Adapts the activity's groupList for the group dialog and adds an extra first row, so every
 * accessor subtracts one from the position for real groups. The highlight is recomputed in each
 * getView by comparing the row's group id with the one CameraGroupManager returns for the
 * activity.
 */
package com.arcsoft.closeli;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraGroupManager;
import com.arcsoft.closeli.data.CameraGroup;
import com.privarex.privarex.R;

/**
 * The rows of the group dialog: row 0 is "all cameras" (group id ""), row n the activity's
 * groupList entry n - 1. The saved group is highlighted.
 */
class GroupAdapter extends BaseAdapter {
    private final DrawerMainActivity activity;

    GroupAdapter(DrawerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null groupList still gives one row, the all-cameras entry; three groups give 4 rows.
        return 1 + (activity.groupList != null ? activity.groupList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Row 0 has no CameraGroup and returns null, so getGroupId and getGroupName test position
        // 0 before casting.
        return position == 0 ? null : activity.groupList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getGroupId(int position) {
        return position == 0 ? "" : ((CameraGroup) getItem(position)).getId();
    }

    public String getGroupName(int position) {
        return position == 0 ? activity.getString(R.string.hemu_group_dialog_all_camera) : ((CameraGroup) getItem(position)).getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, and the inflated layout's root must be a TextView
        // for this cast to hold.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.left_menu_item, parent, false));
        view.setText(getGroupName(position));
        boolean selected = getGroupId(position).equals(CameraGroupManager.getGroupId(activity));
        view.setBackgroundResource(selected ? R.color.clr_menu_selected : R.color.clr_menu_bg);
        return view;
    }
}
