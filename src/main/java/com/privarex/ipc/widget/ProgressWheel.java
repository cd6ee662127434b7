package com.privarex.ipc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown wheel: a ring that fills one step at a time (a full turn is STEPS steps) with a
 * text, such as the seconds left, in its middle.
 */
public class ProgressWheel extends View {

    /** The steps of a full turn: one a second for a minute. */
    static final int STEPS = 60;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ProgressWheelCallBack callBack;
    private int steps;
    private String text = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        rimPaint.setColor(0xFFDDDDDD);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
        barPaint.setColor(0xFF33B5E5);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnProgressWheelCallBack(ProgressWheelCallBack callBack) {
        this.callBack = callBack;
    }

    /** Starts a countdown from an empty wheel. */
    public void startProgress() {
        resetProgress();
    }

    /** Fills one more step and tells the callback how many are left. */
    public void stepProgress() {
        if (steps < STEPS) {
            steps++;
        }
        invalidate();
        if (callBack != null) {
            callBack.onCountdownTick(STEPS - steps);
        }
    }

    public void resetProgress() {
        steps = 0;
        text = "";
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = rimPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        canvas.drawArc(oval, 0, 360, false, rimPaint);
        canvas.drawArc(oval, -90, 360f * steps / STEPS, false, barPaint);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2,
                textPaint);
    }
}
