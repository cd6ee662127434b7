/*
 * Turns a cursor of recorded videos into the groups and rows of an expandable list, with one group
 * for each run of rows from the same day. reload starts a RecordedVideosCursorTask on this page,
 * and the loading and reloadPending flags keep it from starting a second task while one is
 * running. updateCursor rebuilds the two parallel lists, days and videos, and notifies the list;
 * the adapter methods then read those lists by position. getDateList gives the same grouping as
 * day and count pairs, and each child row shows the edit state of recordedPage's editController.
 */
package com.arcsoft.closeli.ui;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.arcsoft.api.data.DateEntry;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.homelink.helper.ProgressHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of a recordings page grouped by day (yyyyMMdd) in the order the query gives, one
 * group per day; loaded by RecordedVideosCursorTask, one load at a time.
 */
public class VideoListPage extends BaseExpandableListAdapter {
    final RecordedVideoPage recordedPage;
    /**
     * Set when a task is started here; while it is true, further reload calls start no task.
     */
    boolean loading;
    /**
     * Marks that a reload was asked for during a load; the next reload that starts a task clears
     * it.
     */
    boolean reloadPending;
    /**
     * Parallel to videos: days.get(i) is the day of the rows in videos.get(i), and updateCursor
     * adds to both together so their sizes always match.
     */
    final List<String> days = new ArrayList<String>();
    final List<List<RecordVideoInfo>> videos = new ArrayList<List<RecordVideoInfo>>();

    VideoListPage(RecordedVideoPage recordedPage) {
        this.recordedPage = recordedPage;
    }

    /** Loads the page's videos of recordType again; while a load runs, once more after it. */
    void reload(int recordType) {
        // A call that arrives while loading stores only the flag; its recordType is not kept.
        if (loading) {
            reloadPending = true;
            return;
        }
        loading = true;
        reloadPending = false;
        // Stored on recordedPage before execute, because the task is handed only this page.
        recordedPage.recordType = recordType;
        new RecordedVideosCursorTask(this).execute(new Void[0]);
    }

    /** Takes the rows of the cursor, grouped by their day, and closes it. */
    void updateCursor(Cursor cursor) {
        days.clear();
        videos.clear();
        while (cursor.moveToNext()) {
            RecordVideoInfo video = ProgressHelper.toVideo(cursor);
            String day = ProgressHelper.dayOf(video.getTime());
            // Only the last group's day is compared, so rows must arrive sorted by day to get one
            // group per day. For example, days A, A, B, A give groups A(2), B(1), A(1).
            if (days.isEmpty() || !days.get(days.size() - 1).equals(day)) {
                days.add(day);
                videos.add(new ArrayList<RecordVideoInfo>());
            }
            videos.get(videos.size() - 1).add(video);
        }
        // The cursor is closed here once it has been read, so the caller must not use it
        // afterwards.
        cursor.close();
        notifyDataSetChanged();
    }

    /** The days with videos and how many each holds, in group order. */
    List<DateEntry> getDateList() {
        List<DateEntry> list = new ArrayList<DateEntry>();
        for (int i = 0; i < days.size(); i++) {
            // The count goes in as a string; for example, a group of 3 videos gives "3".
            list.add(new DateEntry(days.get(i), String.valueOf(videos.get(i).size())));
        }
        return list;
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return videos.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public RecordVideoInfo getChild(int groupPosition, int childPosition) {
        return videos.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just positions, which shift when days are added or removed; hasStableIds
        // returns false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids come from the video itself rather than from its position.
        return getChild(groupPosition, childPosition).getItemId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        String day = days.get(groupPosition);
        // Expects a day of at least eight characters: the first four, the next two and the rest
        // are joined with dashes, turning yyyyMMdd into yyyy-MM-dd.
        view.setText(day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        RecordVideoInfo video = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(video.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(DateFormat.format("HH:mm:ss", video.getTime()));
        // Set on every bind, because a recycled convertView would otherwise keep the activated
        // state of the row it last showed.
        view.setActivated(recordedPage.editController.isEditing());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
