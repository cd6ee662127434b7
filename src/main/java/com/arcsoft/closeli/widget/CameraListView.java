package com.arcsoft.closeli.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.arcsoft.closeli.dragsort.SortableListView;
import com.privarex.privarex.R;

/**
 * The camera list: rows can be dragged into a new order, and pulling the list down at its top
 * reloads it. Its list type (app:cameraListType, 0 list, 1 grid) tells the adapter which row
 * layout to use.
 */
public class CameraListView extends SortableListView {
    private int listType;
    private final PullDetector pullDetector;
    private CameraListListener listener;
    private boolean loading;

    public CameraListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CameraListView);
        listType = a.getInt(R.styleable.CameraListView_cameraListType, 0);
        a.recycle();
        pullDetector = new PullDetector(this);
    }

    public int getCameraListType() {
        return listType;
    }

    /** 0 shows rows as a list, anything else as a grid of large items. */
    public void setCameraListType(int listType) {
        this.listType = listType;
    }

    public void setCameraListListener(CameraListListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts a reload through the listener; onRefreshComplete ends it. */
    public void refresh() {
        if (loading) {
            return;
        }
        loading = true;
        if (listener != null) {
            listener.onRefreshStateChanged(1);
            listener.onRefreshStart();
        }
    }

    public void onRefreshComplete() {
        if (!loading) {
            return;
        }
        loading = false;
        if (listener != null) {
            listener.onRefreshStateChanged(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isDragging() && pullDetector.onTouch(this, ev)) {
            refresh();
        }
        return super.dispatchTouchEvent(ev);
    }
}
