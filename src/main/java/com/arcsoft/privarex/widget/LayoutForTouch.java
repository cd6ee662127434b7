/*
 * A RelativeLayout that reports every touch event reaching it to registered TouchObserver
 * instances. Each constructor creates a TouchDispatcher that holds the observers, and
 * add/removeTouchObserver register and unregister through it.
 */
package com.arcsoft.privarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LayoutForTouch extends RelativeLayout {

    private final String tag = "LayoutForTouch";
    private TouchDispatcher dispatcher;

    public LayoutForTouch(Context context) {
        super(context);
        dispatcher = new TouchDispatcher(this);
    }

    public LayoutForTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        dispatcher = new TouchDispatcher(this);
    }

    public LayoutForTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dispatcher = new TouchDispatcher(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Observers are notified before children see the event, whether or not any child later
        // consumes it.
        dispatcher.notifyTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void addTouchObserver(TouchObserver t) {
        dispatcher.registerObserver(t);
    }

    public void removeTouchObserver(TouchObserver t) {
        dispatcher.unregisterObserver(t);
    }
}
