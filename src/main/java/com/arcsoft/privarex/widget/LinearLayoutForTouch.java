/*
 * A LinearLayout that passes every incoming touch event to a LinearTouchDispatcher before normal
 * dispatch. Only the three-argument constructor is declared, and it creates the dispatcher.
 */
package com.arcsoft.privarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutForTouch extends LinearLayout {

    private final String tag = "LayoutForTouch";
    private LinearTouchDispatcher dispatcher;

    public LinearLayoutForTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dispatcher = new LinearTouchDispatcher(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        dispatcher.notifyTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
