package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the minimum is at the bottom, the maximum at the top. Dragging
 * reports to the listener like a horizontal SeekBar does.
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener listener;
    private boolean fromUser;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // kept here only: the framework would report each change a second time
        listener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        int old = getProgress();
        super.setProgress(progress);
        // the thumb is placed in onSizeChanged, so it is run again for the new value
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (listener != null && old != getProgress()) {
            listener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through: the press itself sets a value
            case MotionEvent.ACTION_MOVE:
                int height = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
                float y = Math.max(0, Math.min(height, event.getY() - getPaddingTop()));
                fromUser = true;
                setProgress(getMax() - (int) (getMax() * y / height));
                fromUser = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
