/*
 * Drives a region-drawing view with synthetic touches. The test checks how loaded regions set the
 * mask mode, how a drag becomes a new normalized region, and how a drag that is too small or a
 * switch to no mask is handled. The drag helper sends down, move and up as one stroke, and the
 * view's callback reports the rectangle count into a field.
 */
package com.arcsoft.closeli.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.arcsoft.closeli.xmpp.MotionRegionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SelectRegionViewTest {

    /**
     * The last size reported through the view's callback; -1 until the first report.
     */
    private int rectSize = -1;

    private static void drag(SelectRegionView view, float x0, float y0, float x1, float y1) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0);
        MotionEvent move = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0);
        MotionEvent up = MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0);
        view.onTouchEvent(down);
        view.onTouchEvent(move);
        view.onTouchEvent(up);
    }

    /** The rules MotionRegionActivity relies on when it loads, edits and saves the regions. */
    @Test
    public void regionsKeepTheirKindAndDrawnRectanglesAreAdded() {
        SelectRegionView view = new SelectRegionView(RuntimeEnvironment.getApplication(), null);
        // The 400 by 200 px layout is the size that drawn coordinates are divided by.
        view.layout(0, 0, 400, 200);
        view.setCallBack(new RegionChangeListener() {
            public void onRectSizeChanged(int size) {
                rectSize = size;
            }

            public void onRegionChanged(boolean bHasRegion) {
            }
        });
        ArrayList<MotionRegionInfo> saved = new ArrayList<>();
        saved.add(new MotionRegionInfo(0.1f, 0.1f, 0.3f, 0.3f, true));
        // One saved region with reverse set switches the view to MASKREV mode.
        view.setRegions(saved);
        assertEquals(MaskMode.MASKREV, view.getDrawMaskMode());

        drag(view, 200, 100, 300, 180);
        // The callback now reports two rectangles: the saved one plus the drag.
        assertEquals(2, rectSize);
        // a drawing smaller than the smallest side is dropped
        drag(view, 380, 10, 382, 12);
        // A 2 by 2 px drag is dropped, so the count stays at two.
        assertEquals(2, view.getRectSize());

        // regionDone is called before the regions are read back.
        view.regionDone();
        ArrayList<MotionRegionInfo> regions = view.getMotionRegions();
        assertEquals(2, regions.size());
        // The drag's corners divided by the view size: left 200 / 400 = 0.5, bottom 180 / 200 =
        // 0.9.
        assertEquals(0.5f, regions.get(1).left, 1e-6);
        assertEquals(0.9f, regions.get(1).bottom, 1e-6);
        // The new region takes reverse from the MASKREV mode, the same as the saved one.
        assertTrue(regions.get(1).reverse);

        view.setDrawMaskMode(MaskMode.NONE);
        // With the mode set to NONE, no regions are returned.
        assertEquals(0, view.getMotionRegions().size());
    }
}
