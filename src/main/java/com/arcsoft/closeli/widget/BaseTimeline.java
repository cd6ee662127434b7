package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The talk button of the timeline bar: a round button that, while talking, shows the voice level
 * as a ring around it. Subclasses decide which touches start and end a talk.
 */
public abstract class BaseTimeline extends View {

    /** The loudest level that setDecibel expects; louder values draw as this one. */
    static final int MAX_DECIBEL = 100;

    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TouchHoldListener listener;
    private boolean talking;
    private int decibel;

    public BaseTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        levelPaint.setColor(0x6633B5E5);
    }

    /** Puts the button in its idle state and lets it take touches. */
    public void init() {
        talking = false;
        decibel = 0;
        setClickable(true);
        invalidate();
    }

    public void setAudioTalkViewListener(TouchHoldListener listener) {
        this.listener = listener;
    }

    public void setDecibel(int decibel) {
        this.decibel = Math.max(0, Math.min(MAX_DECIBEL, decibel));
        invalidate();
    }

    /** Ends the talk state without telling the listener: the talk has already stopped. */
    public void reset() {
        talking = false;
        decibel = 0;
        invalidate();
    }

    final boolean isTalking() {
        return talking;
    }

    final void startTalk() {
        if (!talking) {
            talking = true;
            invalidate();
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    final void endTalk() {
        if (talking) {
            talking = false;
            invalidate();
            if (listener != null) {
                listener.onEnd();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        float inner = outer * 0.6f;
        if (talking) {
            canvas.drawCircle(cx, cy, inner + (outer - inner) * decibel / MAX_DECIBEL, levelPaint);
        }
        buttonPaint.setColor(talking ? 0xFFE53935 : (isEnabled() ? 0xFF33B5E5 : Color.GRAY));
        canvas.drawCircle(cx, cy, inner, buttonPaint);
    }
}
