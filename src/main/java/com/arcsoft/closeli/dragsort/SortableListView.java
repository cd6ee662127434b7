/*
 * Reorders rows by drag, or removes a row when it is thrown out sideways. A drag starts when the
 * FloatViewController calls startDrag, which takes a picture of the row into floatBitmap. A
 * non-null floatBitmap is the drag state. While it is set, onInterceptTouchEvent takes every
 * touch, onTouchEvent moves the image and updates dropPos, and dispatchDraw paints the marker line
 * and the image. ACTION_UP reports a removal or a drop, then endDrag clears the state. srcPos and
 * dropPos count header rows, and the listeners get them minus the header count.
 */
package com.arcsoft.closeli.dragsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place (DropListener) or thrown out sideways
 * (RemoveListener). Its FloatViewController starts the drags; while a drag runs the row's image
 * follows the finger, a line shows where it will land, and the list scrolls when the image is held
 * near its top or bottom edge (DragScrollProfile).
 */
public class SortableListView extends ListView {
    private FloatViewController floatViewManager;
    private boolean dragEnabled = true;
    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragScrollProfile scrollProfile;

    private Bitmap floatBitmap;
    private int srcPos;
    private int dropPos;
    private int floatLeft;
    private int floatTop;
    private int touchOffsetX;
    private int touchOffsetY;
    private int scrollDirection;
    private long scrollStart;
    private final Paint floatPaint = new Paint();
    private final Paint markPaint = new Paint();

    private final Runnable dragScroller = new Runnable() {
        @Override
        public void run() {
            if (floatBitmap == null || scrollDirection == 0) {
                return;
            }
            // Depth is how far the image's center reaches into the edge zone. With height 600
            // (zone 100) and the center at 40 while scrolling up, depth is 60; with no profile the
            // speed is 60/4 = 15 px per step.
            float depth = scrollDirection < 0 ? edgeZone() - floatCenter() : floatCenter() - (getHeight() - edgeZone());
            long t = SystemClock.uptimeMillis() - scrollStart;
            float speed = scrollProfile != null ? scrollProfile.getSpeed(depth, t) : depth / 4;
            // At least 1 px per step, so a shallow depth still moves the list.
            scrollListBy(scrollDirection * Math.max(1, (int) speed));
            // The rows move under an image that stays still, so the drop position is found again.
            dropPos = positionAt(floatCenter());
            invalidate();
            // Repeats about every 16 ms until the direction goes back to 0 or the drag ends.
            postDelayed(this, 16);
        }
    };

    public SortableListView(Context context) {
        this(context, null);
    }

    public SortableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The floating image is drawn partly see-through, at alpha 180 of 255.
        floatPaint.setAlpha(180);
        markPaint.setColor(0xff3399ff);
    }

    public void setFloatViewManager(FloatViewController manager) {
        floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        scrollProfile = profile;
    }

    public boolean isDragging() {
        return floatBitmap != null;
    }

    /**
     * Starts dragging the row at list position; x, y is the touch. Headers and footers don't move.
     */
    public boolean startDrag(int position, int x, int y) {
        // Null when the position is off screen, and then the drag is refused.
        View row = getChildAt(position - getFirstVisiblePosition());
        int first = getHeaderViewsCount();
        // Refused while another drag runs, when there is no manager to make the image, or for
        // header and footer rows.
        if (!dragEnabled || floatBitmap != null || floatViewManager == null || row == null
                || position < first || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        floatBitmap = floatViewManager.onCreateFloatView(row);
        srcPos = position;
        dropPos = position;
        floatLeft = row.getLeft();
        floatTop = row.getTop();
        // The offset of the touch inside the row keeps the image under the finger where it was
        // grabbed.
        touchOffsetX = x - floatLeft;
        touchOffsetY = y - floatTop;
        // The list stops its own press and scroll tracking of this touch.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0);
        // Sent to super because this class's onTouchEvent would treat the cancel as the end of the
        // drag that was just set up.
        super.onTouchEvent(cancel);
        cancel.recycle();
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return floatBitmap != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The image only moves sideways when fling removal is on; otherwise it stays at
                // the row's left edge.
                if (slidesSideways()) {
                    floatLeft = (int) ev.getX() - touchOffsetX;
                }
                floatTop = (int) ev.getY() - touchOffsetY;
                dropPos = positionAt(floatCenter());
                updateScroll();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int from = srcPos - getHeaderViewsCount();
                // Removal wins once the image is more than half the width off its place; for
                // example, with width 480, a floatLeft of -250 removes the row and no drop is
                // reported.
                if (slidesSideways() && Math.abs(floatLeft) > getWidth() / 2) {
                    if (removeListener != null) {
                        removeListener.remove(from);
                    }
                } else if (floatViewManager.sortEnabled && dropPos != srcPos && dropListener != null) {
                    dropListener.drop(from, dropPos - getHeaderViewsCount());
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap == null) {
            return;
        }
        View target = getChildAt(dropPos - getFirstVisiblePosition());
        if (target != null && dropPos != srcPos) {
            // The marker goes under the target row when moving down, and over it when moving up.
            int y = dropPos > srcPos ? target.getBottom() : target.getTop();
            canvas.drawRect(0, y - 2, getWidth(), y + 2, markPaint);
        }
        canvas.drawBitmap(floatBitmap, floatLeft, floatTop, floatPaint);
    }

    private boolean slidesSideways() {
        return floatViewManager.removeEnabled && floatViewManager.removeMode == FloatViewController.FLING_REMOVE;
    }

    private int floatCenter() {
        return floatTop + floatBitmap.getHeight() / 2;
    }

    private int edgeZone() {
        return getHeight() / 6;
    }

    /** The data row (no header or footer) at height y, the nearest one above or below the shown rows. */
    private int positionAt(int y) {
        // When y is below every shown row, the last visible row is taken. The result is clamped to
        // data rows: with 1 header, 10 items and 1 footer, the range is 1..8.
        int position = getLastVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            if (y < getChildAt(i).getBottom()) {
                position = getFirstVisiblePosition() + i;
                break;
            }
        }
        int first = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        return Math.max(first, Math.min(last, position));
    }

    private void updateScroll() {
        int center = floatCenter();
        // The edge zones are a sixth of the height: at 600 px, a center under 100 scrolls up and a
        // center over 500 scrolls down.
        int direction = center < edgeZone() ? -1 : center > getHeight() - edgeZone() ? 1 : 0;
        // Restarts only when the direction changes, so scrollStart measures time spent in the
        // current direction.
        if (direction != scrollDirection) {
            scrollDirection = direction;
            removeCallbacks(dragScroller);
            if (direction != 0) {
                scrollStart = SystemClock.uptimeMillis();
                post(dragScroller);
            }
        }
    }

    private void endDrag() {
        // Clearing the bitmap ends the drag for isDragging, the touch handlers and dispatchDraw.
        floatBitmap = null;
        scrollDirection = 0;
        removeCallbacks(dragScroller);
        invalidate();
    }
}
