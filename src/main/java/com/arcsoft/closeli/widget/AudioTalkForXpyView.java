/*
 * Touches are mapped onto BaseTimeline's startTalk and endTalk, which act only on a change of the
 * talking state, so the listener hears one start and one end per talk.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A hold-to-talk button: the talk lasts while the finger stays down.
 */
public class AudioTalkForXpyView extends BaseTimeline {

    public AudioTalkForXpyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled button turns down the press, so no talk can start.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTalk();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTalk();
                break;
            default:
                break;
        }
        // Claiming every event while enabled keeps the lift or cancel of the gesture coming here.
        return true;
    }
}
