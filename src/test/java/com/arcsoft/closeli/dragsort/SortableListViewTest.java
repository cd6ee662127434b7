/*
 * Checks drag-and-drop reordering on SortableListView, using a FloatViewController set to start a
 * drag on a long press of the row's text view, with sorting on and removal off. The test lays the
 * list out at a fixed size so the rows have real positions. It then feeds a down event, lets the
 * long-press timer fire on the main looper, moves three rows down and releases. The DropListener
 * applies the move to the backing list, and that list is what the test asserts.
 */
package com.arcsoft.closeli.dragsort;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SortableListViewTest {

    /** A long press on a row's handle, a drag down three rows and a release move the item there. */
    @Test
    public void dropReordersTheAdaptersList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SortableListView list = new SortableListView(activity, null);
        final ArrayList<String> items = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E"));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
        list.setAdapter(adapter);
        // Set up as the camera list page does.
        FloatViewController controller = new FloatViewController(list);
        controller.setHandleId(android.R.id.text1);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setDragInitMode(FloatViewController.ON_LONG_PRESS);
        controller.setRemoveMode(FloatViewController.FLING_REMOVE);
        list.setFloatViewManager(controller);
        // The controller is both the float view manager and the touch listener, so it sees the
        // touch events it needs to detect the long press.
        list.setOnTouchListener(controller);
        list.setDropListener(new DropListener() {
            @Override
            public void drop(int from, int to) {
                // Removing, then adding at the target index, shifts the rows in between: from 0 to
                // 3 turns A B C D E into B C D A E.
                items.add(to, items.remove(from));
                adapter.notifyDataSetChanged();
            }
        });
        activity.setContentView(list);
        // Explicit measure and layout give the rows positions without a window draw pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        View row0 = list.getChildAt(0);
        float y0 = row0.getTop() + row0.getHeight() / 2f;
        // Row 3's centre is computed with row 0's height, which relies on all rows having equal
        // height.
        float y3 = list.getChildAt(3).getTop() + row0.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        // Idling past the long-press and tap timeouts, plus 50 ms, lets the long-press callback
        // start the drag before the move arrives.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 50, java.util.concurrent.TimeUnit.MILLISECONDS);
        // All events share downTime t; the move to row 3's centre drags the floating row there,
        // and the up at the same spot drops it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, 100, y3, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, y3, 0));

        assertEquals(Arrays.asList("B", "C", "D", "A", "E"), items);
    }
}
