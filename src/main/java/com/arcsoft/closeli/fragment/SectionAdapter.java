/*
 * Backs an Android list from a list of Section objects, treating them as one flat run of rows.
 * Each position lookup walks the sections, subtracting each section's getCount until the position
 * falls inside one, then works with the offset inside that section. The kind of row comes from
 * that offset, and getView inflates a row and sets its icon, status text and divider by that kind.
 * The constructor keeps the caller's list reference and reads it on every call, so changes to it
 * appear on the next refresh.
 */
package com.arcsoft.closeli.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.scene.DeviceInfo2;
import com.privarex.privarex.R;

import java.util.ArrayList;

class SectionAdapter extends BaseAdapter {

    /**
     * A null list makes the adapter empty: getCount is 0 and the lookups return null, -1 or false.
     */
    private ArrayList<Section> sections;
    final AllDeviceManageFragment host;
    /**
     * Values returned by getItemViewType; they must stay between 0 and getViewTypeCount minus one.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_SUBHEADER = 1;
    private final int TYPE_ITEM = 2;

    @Override
    public Object getItem(int position) {
        return getDeviceAt(position);
    }

    public SectionAdapter(AllDeviceManageFragment host, ArrayList sections) {
        this.host = host;
        this.sections = sections;
    }

    public int getCount() {
        int count = 0;
        if (sections != null) {
            for (Section section : sections) {
                count += section.getCount();
            }
        }
        return count;
    }

    /**
     * Example: with sections of 3 and 2 rows, position 4 skips the first section (start becomes 3)
     * and returns getItemAt(1) of the second. Positions outside 0 to getCount minus one give null.
     */
    public DeviceInfo2 getDeviceAt(int position) {
        if (sections == null || position < 0 || position >= getCount()) {
            return null;
        }
        int start = 0;
        for (Section section : sections) {
            int sectionCount = section.getCount();
            if (position - start < sectionCount) {
                return section.getItemAt(position - start);
            } else {
                start += sectionCount;
            }
        }
        return null;
    }

    /**
     * Same walk as getDeviceAt, but yields the section's index, or -1 when out of range.
     */
    public int getSectionIndex(int position) {
        if (sections == null || position < 0 || position >= getCount()) {
            return -1;
        }
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int sectionCount = sections.get(i).getCount();
            if (position - start < sectionCount) {
                return i;
            } else {
                start += sectionCount;
            }
        }
        return -1;
    }

    /**
     * Same walk again, returning the tag stored by Section.setViewType, or -1 when out of range.
     */
    public int getSectionViewType(int position) {
        if (sections == null || position < 0 || position >= getCount()) {
            return -1;
        }
        int start = 0;
        for (Section section : sections) {
            int sectionCount = section.getCount();
            if (position - start < sectionCount) {
                return section.getViewType();
            } else {
                start += sectionCount;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        if (sections == null || position < 0 || position >= getCount()) {
            return -1;
        }
        int start = 0;
        for (Section section : sections) {
            int sectionCount = section.getCount();
            int pos = position - start;
            // With sections of 3 and 2 rows, positions 0 and 3 are headers, 1 and 4 are subheaders
            // and 2 is an item; a section of one row yields only a header.
            if (pos == 0) {
                return TYPE_HEADER;
            }
            if (pos == 1 && sectionCount > 1) {
                return TYPE_SUBHEADER;
            }
            start += sectionCount;
        }
        return TYPE_ITEM;
    }

    /**
     * True only for the row at offset 2 of a section with more than two rows, found by the same
     * offset walk as getItemViewType.
     */
    public boolean isThirdOfLongSection(int position) {
        if (sections == null || position < 0 || position >= getCount()) {
            return false;
        }
        int start = 0;
        for (Section section : sections) {
            int sectionCount = section.getCount();
            int pos = position - start;
            if (pos == 2 && sectionCount > 2) {
                return true;
            }
            start += sectionCount;
        }
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the styling below always starts from the
        // layout's defaults.
        convertView = LayoutInflater.from(host.getContext()).inflate(
                R.layout.all_device_manage_item_layout, null);
        // Position must map to a non-null device, because its fields are read right away.
        DeviceInfo2 device = getDeviceAt(position);
        TextView itemTittleTV = (TextView) convertView.findViewById(R.id.item_tv_name);
        TextView itemSceneTV = (TextView) convertView.findViewById(R.id.item_tv_scene_name);
        itemSceneTV.setText(device.sceneName);
        itemTittleTV.setText(device.name);
        View divide = (View) convertView.findViewById(R.id.item_v_divide);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)divide.getLayoutParams();

        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                // Header rows get a 40-pixel divider; layout params take raw pixels, not dp.
                params.height = 40;
                divide.setLayoutParams(params);
                itemTittleTV.setCompoundDrawablesWithIntrinsicBounds(host.getResources().getDrawable(R.drawable.man_cam_n), null, null,
                        null);
                TextView itemStatusTV = (TextView) convertView.findViewById(R.id.item_tv_status);
                // Header status matches "On" without regard to case.
                itemStatusTV
                        .setText(device.status.equalsIgnoreCase("On") ? host.getResources()
                                .getString(R.string.device_status_on) : host.getResources().getString(
                                R.string.device_status_off));
                break;
            case TYPE_SUBHEADER:
                itemTittleTV.setCompoundDrawablesWithIntrinsicBounds(host.getResources().getDrawable(R.drawable.man_gate_n), null, null,
                        null);
                itemStatusTV = (TextView) convertView.findViewById(R.id.item_tv_status);
                // Subheader rows always show the on text, whatever the device status is.
                itemStatusTV.setText(host.getResources().getString(R.string.device_status_on));
                break;

            case TYPE_ITEM:
                // Item rows indent the divider by 100 pixels, except at offset 2 of a long
                // section, where the divider keeps the layout's margins.
                if (!isThirdOfLongSection(position)) {
                    params.setMargins(100, 0, 0, 0);
                    divide.setLayoutParams(params);
                }
                itemTittleTV.setPadding(50, 0, 0, 0);
                String group = getDeviceAt(position).type;
                // An empty type, or any value other than the four handled here, leaves the title
                // icon as inflated.
                if (!TextUtils.isEmpty(group)) {
                    if (group.equals("2")) {// Water sensor
                        itemTittleTV.setCompoundDrawablesWithIntrinsicBounds(host.getResources()
                                .getDrawable(R.drawable.man_water_n), null, null, null);
                    } else if (group.equals("1")) {// Temperature sensor
                        itemTittleTV.setCompoundDrawablesWithIntrinsicBounds(host.getResources()
                                .getDrawable(R.drawable.man_tem_n), null, null, null);
                    } else if (group.equals("3")) {
                        itemTittleTV.setCompoundDrawablesWithIntrinsicBounds(host.getResources()
                                .getDrawable(R.drawable.man_guard_n), null, null, null);
                    } else if (group.equals("4")) {// Motion sensor
                        itemTittleTV.setCompoundDrawablesWithIntrinsicBounds(host.getResources()
                                .getDrawable(R.drawable.man_body_n), null, null, null);
                    }
                }
                itemStatusTV = (TextView) convertView.findViewById(R.id.item_tv_status);
                // Item status counts as on only when it equals "1" exactly.
                itemStatusTV.setText(getDeviceAt(position).status.equals("1") ? host.getResources()
                        .getString(R.string.device_status_on) : host.getResources().getString(
                        R.string.device_status_off));
                break;
        }
        return convertView;
    }
}
