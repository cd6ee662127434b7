/*
 * Tests how a timeline view maps taps and drags to times around its centre, and how seeking is
 * clamped. A delegate with no records collects each selected time in picked, so the assertions can
 * compare what the view reported with its centre time. Touch events are built at a fixed y and
 * recycled after delivery.
 */
package com.arcsoft.closeli.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.arcsoft.closeli.data.TimelineRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    /**
     * Times passed to onTimeSelected, in order: index 0 from the tap, index 1 from the drag.
     */
    private final List<Long> picked = new ArrayList<>();

    private final Timeline.Delegate delegate = new Timeline.Delegate() {
        // Returns no records, so the view shows only its time scale.
        public List<TimelineRecord> getRecords(long start, long end) {
            return new ArrayList<>();
        }

        public void onTimeChanging(long time) {
        }

        public void onTimeSelected(long time) {
            picked.add(time);
        }

        public void onSelectionChanged(long start, long end) {
        }
    };

    private static void touch(Timeline timeline, long time, int action, float x) {
        MotionEvent e = MotionEvent.obtain(0, time, action, x, 50, 0);
        timeline.onTouchEvent(e);
        e.recycle();
    }

    /** 1000 px show a quarter day at the starting zoom: 21.6 s a pixel, the centre at 500. */
    @Test
    public void tapAndDragMapPositionsToTimesAroundTheSoughtTime() {
        Timeline timeline = new Timeline(RuntimeEnvironment.getApplication(), null);
        timeline.layout(0, 0, 1000, 100);
        timeline.setDelegate(delegate);
        // Three hours before the camera's current time, inside the range the view allows.
        long t0 = timeline.getCameraTime() - 3 * 3600000L;
        // as the player's seekTimeline drives it
        timeline.setLiveMode(true);
        timeline.seekTo(t0);
        assertEquals(t0, timeline.getCenterTime());

        touch(timeline, 0, MotionEvent.ACTION_DOWN, 750);
        touch(timeline, 50, MotionEvent.ACTION_UP, 750);
        // Tapping at 750 is 250 px right of centre, 250 × 21,600 = 5,400,000 ms later; the view
        // reports that time and also moves its centre there.
        assertEquals(t0 + 250 * 21600L, (long) picked.get(0));
        assertEquals(t0 + 250 * 21600L, timeline.getCenterTime());

        timeline.seekTo(t0);
        // the finger moves 250 px to the right: the scale follows it, so the cursor goes back
        touch(timeline, 0, MotionEvent.ACTION_DOWN, 400);
        touch(timeline, 1000, MotionEvent.ACTION_MOVE, 500);
        touch(timeline, 2000, MotionEvent.ACTION_MOVE, 650);
        touch(timeline, 5000, MotionEvent.ACTION_MOVE, 650);
        touch(timeline, 9000, MotionEvent.ACTION_UP, 650);
        // The 250 px drag moves the centre back by the same 5,400,000 ms, and the release reports
        // that time as the second pick.
        assertEquals(t0 - 250 * 21600L, timeline.getCenterTime());
        assertEquals(t0 - 250 * 21600L, (long) picked.get(1));

        // the cursor cannot go past the present or before the oldest day
        timeline.seekTo(timeline.getCameraTime() + 3600000L);
        // A seek an hour past the camera time is clamped to no later than now.
        assertTrue(timeline.getCenterTime() <= System.currentTimeMillis());
        timeline.seekTo(0);
        // Seeking to 0 clamps to the oldest day, DAY_COUNT - 1 whole days before now, and that
        // oldest day has focus index 0.
        assertEquals(Timeline.DAY_COUNT - 1, (System.currentTimeMillis() - timeline.getCenterTime()) / Timeline.DAY_MS);
        assertEquals(0, timeline.getFocusDayIndex());
    }
}
