package com.arcsoft.closeli.widget;

import android.view.MotionEvent;
import android.widget.AbsListView;

/**
 * Sees a touch that pulls a list down by more than 80 dp while it shows its first row.
 */
final class PullDetector {
    private final int threshold;
    private float downY = -1;

    PullDetector(AbsListView list) {
        threshold = (int) (80 * list.getResources().getDisplayMetrics().density);
    }

    /** True when this event ends a pull. */
    boolean onTouch(AbsListView list, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop(list) ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                boolean pulled = downY >= 0 && atTop(list) && ev.getY() - downY > threshold;
                downY = -1;
                return pulled;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return false;
    }

    private static boolean atTop(AbsListView list) {
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }
}
