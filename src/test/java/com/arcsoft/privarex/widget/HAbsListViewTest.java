/*
 * Checks the layout and recycling of a horizontal list over a 20-row adapter whose rows are 100 px
 * wide text views, inside a 300 by 100 px box. Three rows fit side by side. A leftward swipe then
 * shifts the visible window and hands the view that scrolled out back to the adapter as its
 * convert view.
 */
package com.arcsoft.privarex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HAbsListViewTest {

    /** Rows fill the width from the left; a swipe scrolls them and the row that left comes back as a convert view. */
    @Test
    public void laysOutRowsAndReusesTheOnesScrolledOut() {
        // Collects each view that the list hands back for reuse; only getView's else branch adds
        // to it.
        final ArrayList<View> converted = new ArrayList<>();
        HAbsListView list = new HAbsListView(RuntimeEnvironment.getApplication(), null);
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return 20;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) convertView;
                if (view == null) {
                    view = new TextView(parent.getContext());
                    // The fixed 100 px width makes the numbers exact: 300 / 100 gives 3 children,
                    // the third at left 200.
                    view.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    converted.add(view);
                }
                view.setText("row " + position);
                return view;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 100);
        assertEquals(3, list.getChildCount());
        assertEquals(200, list.getChildAt(2).getLeft());
        View row0 = list.getChildAt(0);

        long t = SystemClock.uptimeMillis();
        // The first move, from 250 to 230, starts the drag; only the following 190 px, from 230 to
        // 40, is expected to scroll the rows.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 230, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 40, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 40, 50, 0));

        // Moved 190 px left: row 0 is gone, rows 1 to 4 show, and row 0's view now shows row 3.
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals(4, list.getLastVisiblePosition());
        // Row 1 started at left 100, and 100 - 190 = -90; rows 2, 3 and 4 then start at 10, 110
        // and 210, and row 5 would start at 310, past the 300 px edge.
        assertEquals(-90, list.getChildAt(0).getLeft());
        // Rows 3 and 4 each needed a view after the swipe, but only row 0's view came free, so
        // exactly one view is reused.
        assertEquals(1, converted.size());
        assertSame(row0, list.getChildAt(2));
        assertEquals("row 3", ((TextView) list.getChildAt(2)).getText().toString());
    }
}
