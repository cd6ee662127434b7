package com.arcsoft.ipcameratablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** The recordings list: one group per day, the day's videos as its children. */
public class ExpandableListGridView extends ExpandableListView {
    /** The group that setSelectedGroup shows first, applied again at the next layout: a reload of the videos before it would keep the old top. */
    private int selectedGroup = -1;

    public ExpandableListGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelectedGroup(int groupPosition) {
        selectedGroup = groupPosition;
        super.setSelectedGroup(groupPosition);
    }

    @Override
    protected void layoutChildren() {
        if (selectedGroup != -1) {
            super.setSelectedGroup(selectedGroup);
            selectedGroup = -1;
        }
        super.layoutChildren();
    }
}
