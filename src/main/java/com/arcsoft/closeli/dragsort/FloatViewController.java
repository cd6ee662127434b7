package com.arcsoft.closeli.dragsort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Starts drags on a SortableListView from touches on a row's handle, and makes the floating image
 * of the dragged row. Set it as both the list's float view manager and its touch listener.
 */
public class FloatViewController implements View.OnTouchListener {
    /** When a touch on a handle starts a drag. */
    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;
    /** How a row is removed: CLICK_REMOVE never by dragging, FLING_REMOVE by dragging it sideways out. */
    public static final int CLICK_REMOVE = 0;
    public static final int FLING_REMOVE = 1;

    private final SortableListView listView;
    private final GestureDetector detector;
    private int handleId;
    boolean removeEnabled;
    boolean sortEnabled = true;
    private int dragInitMode = ON_DOWN;
    int removeMode = FLING_REMOVE;
    private int hitPos = -1;

    public FloatViewController(SortableListView listView) {
        this.listView = listView;
        detector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                hitPos = handleHit(e);
                if (dragInitMode == ON_DOWN) {
                    startDrag(e);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (dragInitMode == ON_DRAG) {
                    startDrag(e2);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (dragInitMode == ON_LONG_PRESS) {
                    startDrag(e);
                }
            }
        });
    }

    public void setHandleId(int id) {
        handleId = id;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    public void setRemoveMode(int mode) {
        removeMode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!listView.isDragEnabled() || listView.isDragging()) {
            return false;
        }
        detector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            hitPos = -1;
        }
        return false;
    }

    /** The floating image of the dragged row: a copy of how the row looks now. */
    Bitmap onCreateFloatView(View row) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void startDrag(MotionEvent e) {
        if (hitPos >= 0 && (sortEnabled || removeEnabled)) {
            listView.startDrag(hitPos, (int) e.getX(), (int) e.getY());
            hitPos = -1;
        }
    }

    /** The list position whose handle is under the touch, or -1. */
    private int handleHit(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        int position = listView.pointToPosition(x, y);
        if (position == AdapterView.INVALID_POSITION) {
            return -1;
        }
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View handle = handleId == 0 ? row : row.findViewById(handleId);
        if (handle == null) {
            return -1;
        }
        int left = 0;
        int top = 0;
        for (View v = handle; v != listView; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
        }
        boolean hit = x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight();
        return hit ? position : -1;
    }
}
