package com.arcsoft.closeli.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.privarex.privarex.R;

/**
 * The camera list with cameras under group headers. Pulling it down at its top asks the listener
 * to reload. Its list type (app:cameraListType, 0 list, 1 grid) tells the adapter which row
 * layout to use.
 */
public class CameraExpandableListView extends PinnedHeaderExpandaleListView {
    private final int listType;
    private final PullDetector pullDetector;
    private CameraListListener listener;

    public CameraExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CameraExpandableListView);
        listType = a.getInt(R.styleable.CameraExpandableListView_cameraListType, 0);
        a.recycle();
        pullDetector = new PullDetector(this);
    }

    public int getCameraListType() {
        return listType;
    }

    public void setCameraListListener(CameraListListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullDetector.onTouch(this, ev) && listener != null) {
            listener.onRefreshStart();
        }
        return super.dispatchTouchEvent(ev);
    }
}
