package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that draws a tick at each sensitivity level, so the user sees where a value snaps.
 */
public class DrawSeekBar extends SeekBar {

    /** The levels as fractions of the bar, from the lowest to the highest. */
    public static final double[] LEVELS = {0, 0.25, 0.5, 0.75, 1};

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawSeekBar(Context context) {
        this(context, null);
    }

    public DrawSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setColor(Color.GRAY);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        float cy = getHeight() / 2f;
        float radius = Math.max(2f, getHeight() / 10f);
        for (double level : LEVELS) {
            canvas.drawCircle(left + (float) (level * width), cy, radius, tickPaint);
        }
        super.onDraw(canvas);
    }
}
