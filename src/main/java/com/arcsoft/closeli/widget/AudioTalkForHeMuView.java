package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the voice level of a running talk as a row of bars, lit from the middle outwards; it
 * is blank while no talk runs.
 */
public class AudioTalkForHeMuView extends View {

    private static final int BARS = 10;
    private static final int MAX_LEVEL = 100;

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean talking;
    private int level;

    public AudioTalkForHeMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(0xFF33B5E5);
        offPaint.setColor(0xFFBDBDBD);
    }

    public void setTalking(boolean talking) {
        this.talking = talking;
        if (!talking) {
            level = 0;
        }
        invalidate();
    }

    /** Sets the voice level, 0 to 100. */
    public void setDecile(int level) {
        this.level = Math.max(0, Math.min(MAX_LEVEL, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!talking) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        float slot = (getWidth() - left - getPaddingRight()) / (float) BARS;
        float height = getHeight() - top - getPaddingBottom();
        // each half lights as many bars, from the centre, as the level reaches
        int lit = (level * BARS / 2 + MAX_LEVEL - 1) / MAX_LEVEL;
        for (int i = 0; i < BARS; i++) {
            int fromCentre = i < BARS / 2 ? BARS / 2 - 1 - i : i - BARS / 2;
            float barHeight = height * (BARS / 2 - fromCentre) / (BARS / 2);
            float y = top + (height - barHeight) / 2;
            canvas.drawRect(left + i * slot + slot / 4, y, left + (i + 1) * slot - slot / 4, y + barHeight,
                    fromCentre < lit ? onPaint : offPaint);
        }
    }
}
