package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The talk button of the main timeline bar: a tap starts a talk and the next tap stops it.
 */
public class CompactTimeline extends BaseTimeline {

    public CompactTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isTalking()) {
                endTalk();
            } else {
                startTalk();
            }
        }
        return true;
    }
}
