/*
 * Lists one day's recordings of a camera as plain text rows. onCreate reads the three extras and
 * queries ProgressHelper for that day. It turns each row into a "time  title" line and shows the
 * lines in a ListView built in code, with no layout file.
 */
package com.arcsoft.privarex.calendar;

import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.homelink.helper.ProgressHelper;

/**
 * The recorded videos of one day (extra fromdate, ms) of a camera (extra macid), in the recording
 * mode of extra mode (-1 every mode), oldest first.
 */
public class DateActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a fromdate extra, today's recordings are shown.
        long date = getIntent().getLongExtra("com.privarex.privarex.fromdate", System.currentTimeMillis());
        String macId = getIntent().getStringExtra("com.privarex.privarex.macid");
        int mode = getIntent().getIntExtra("com.privarex.privarex.mode", -1);
        setTitle(DateFormat.format("yyyy-MM-dd", date));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        // The query runs in onCreate on the main thread. The cursor is read to the end and closed
        // before the list is shown.
        Cursor cursor = ProgressHelper.querySecondary(this, ProgressHelper.dayOf(date), macId, mode);
        while (cursor.moveToNext()) {
            RecordVideoInfo video = ProgressHelper.toVideo(cursor);
            // Each row reads like "14:05:09  Motion": the time of day, two spaces, then the title.
            adapter.add(DateFormat.format("HH:mm:ss", video.getTime()) + "  " + video.getTitle());
        }
        cursor.close();
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
    }
}
