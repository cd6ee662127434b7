/*
 * Builds its view in code, a ListView with a full-size empty-state TextView, and is registered
 * with the shared AppSession as a PlayerCallback until onDestroy. Each onResume starts a timeline
 * load. onTimelineReady filters and sorts event records and binds them through a SimpleAdapter,
 * while onTimelineError only changes the empty text. The events list and the adapter rows keep the
 * same index order, which the item click relies on.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.cloud.PlayerCallback;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.TimelineRecord;
import com.arcsoft.closeli.player.AppSession;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The events screen of one camera (src): its events of the player's timeline days up to the
 * CameraTime handed in, newest first, with their time and kind, loaded through the player's cloud
 * session. A tapped event opens the player at its start; opened from the player (FromPlayer not
 * false), this screen then closes, so that back leads to the live view.
 */
public class EventsActivity extends Activity implements PlayerCallback {
    /**
     * Rebuilt on each ready callback right before a new adapter is set, so list position n is
     * always events.get(n).
     */
    private final List<TimelineRecord> events = new ArrayList<TimelineRecord>();
    private String src;
    /**
     * Upper end of the range in ms; it falls back to the current time when the extra is absent.
     */
    private long cameraTime;
    private ListView list;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        src = getIntent().getStringExtra("com.privarex.privarex.src");
        cameraTime = getIntent().getLongExtra("com.privarex.privarex.CameraTime", System.currentTimeMillis());
        CameraInfo camera = src == null ? null : CameraManager.getInstance().getCamera(src);
        setTitle(getString(R.string.recorded_mode_event) + (camera != null ? ": " + camera.getName() : ""));
        list = new ListView(this);
        list.setId(android.R.id.list);
        setContentView(list);
        empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        addContentView(empty, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        list.setEmptyView(empty);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("com.privarex.privarex.src", src);
                intent.putExtra("com.privarex.privarex.EventStartTime", events.get(position).getStartTime());
                intent.putExtra("com.privarex.privarex.FromEventPage", true);
                intent.setClass(EventsActivity.this, Player1Activity.class);
                startActivity(intent);
                // A missing FromPlayer extra defaults to true, so this screen closes unless the
                // caller explicitly passed false.
                if (getIntent().getBooleanExtra("com.privarex.privarex.FromPlayer", true)) {
                    finish();
                }
            }
        });
        // loadTimeline takes no camera argument, so this camera is set as the shared session's
        // device before any load.
        AppSession.getInstance().setDeviceId(src);
        AppSession.getInstance().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded on each return: a player opened from here loads a narrower range into the session.
        empty.setText(R.string.loading_message);
        // The range runs from rangeStart() to one millisecond past cameraTime; onTimelineReady
        // reads records with the same bounds.
        AppSession.getInstance().loadTimeline(rangeStart(), cameraTime + 1, true);
    }

    @Override
    protected void onDestroy() {
        AppSession.getInstance().removeCallback(this);
        super.onDestroy();
    }

    /** The start of the player timeline's first day. */
    private long rangeStart() {
        // With a DAY_COUNT of 7, a cameraTime at noon gives that day's start minus 6 × 86400000
        // ms, so the range covers that day and the six before it.
        return TimeFormatUtils.getDayStart(cameraTime) - (Timeline.DAY_COUNT - 1) * 86400000L;
    }

    @Override
    public void onTimelineReady(LecamCloudDef.OutTimeLineParam param) {
        events.clear();
        for (TimelineRecord record : AppSession.getInstance().getRecords(rangeStart(), cameraTime + 1)) {
            // Only event records that carry event data are kept, because the row code reads
            // getEvent().szType without a null check.
            if (record.isEvent() && record.getEvent() != null) {
                events.add(record);
            }
        }
        // Descending by start: comparing b to a puts later starts first, so starts 2000 and 5000
        // end up ordered 5000, 2000.
        Collections.sort(events, (a, b) -> Long.compare(b.getStartTime(), a.getStartTime()));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (TimelineRecord record : events) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("time", TimeFormatUtils.formatDate(this, record.getStartTime()) + " "
                    + TimeFormatUtils.formatShort(this, record.getStartTime()));
            row.put("kind", kind(record.getEvent().szType));
            rows.add(row);
        }
        // The from and to arrays map the row keys time and kind onto the two text views of the
        // built-in two-line item.
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] {"time", "kind"}, new int[] {android.R.id.text1, android.R.id.text2}));
        empty.setText(R.string.events_empty);
    }

    /** The name of an event's type: "1" motion, "2" sound, "3" face. */
    private String kind(String type) {
        // Types are compared as strings; null or any other value falls through to the generic
        // event label.
        if ("1".equals(type)) {
            return getString(R.string.recorded_mode_motion);
        } else if ("2".equals(type)) {
            return getString(R.string.player_bar_sound);
        } else if ("3".equals(type)) {
            return getString(R.string.event_type_face);
        }
        return getString(R.string.recorded_mode_event);
    }

    @Override
    public void onTimelineError(LecamCloudDef.OutTimeLineParam param) {
        // Rows from an earlier load stay in the list, so this error text shows only while the list
        // is empty.
        empty.setText(R.string.could_not_connect);
    }

    @Override
    public void onPlaybackStarted(long start, long end) {
    }

    @Override
    public void onPlaybackProgress(long currentTime, long time) {
    }

    @Override
    public void onPlaybackStopped(long start, long end) {
    }
}
