package com.arcsoft.privarex.widget;

/**
 * The touch dispatcher of a LinearLayoutForTouch.
 */
public class LinearTouchDispatcher extends TouchDispatcher {
    public LinearTouchDispatcher(LinearLayoutForTouch owner) {
        super(owner);
    }
}
