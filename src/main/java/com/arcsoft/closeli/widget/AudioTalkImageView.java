/*
 * The press shows as the pressed state and is passed to the TouchHoldListener as onStart, the lift
 * or cancel as onEnd.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A talk icon held down to talk: pressing starts the talk, lifting the finger ends it.
 */
public class AudioTalkImageView extends ImageView {

    private TouchHoldListener listener;
    /**
     * True from a press until its lift or cancel, so onEnd is only sent after an onStart.
     */
    private boolean holding;

    public AudioTalkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioTalkViewListener(TouchHoldListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returns before any state changes, so a disabled icon neither looks pressed nor
            // starts a talk.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                holding = true;
                setPressed(true);
                // With no listener set, the icon still shows as pressed.
                if (listener != null) {
                    listener.onStart();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (holding && listener != null) {
                    listener.onEnd();
                }
                holding = false;
                break;
            default:
                break;
        }
        // Claiming the gesture makes the later lift or cancel arrive here.
        return true;
    }
}
