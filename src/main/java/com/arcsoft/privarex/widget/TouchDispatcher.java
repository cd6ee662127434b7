package com.arcsoft.privarex.widget;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Hands each touch event of its layout to the registered observers, in the order they came.
 */
public class TouchDispatcher {
    private final View owner;
    private final ArrayList<TouchObserver> observers = new ArrayList<TouchObserver>();

    public TouchDispatcher(View owner) {
        this.owner = owner;
    }

    public void registerObserver(TouchObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(TouchObserver observer) {
        observers.remove(observer);
    }

    public void notifyTouch(MotionEvent event) {
        // A copy, so an observer may unregister itself while being told.
        for (TouchObserver observer : new ArrayList<TouchObserver>(observers)) {
            observer.onTouch(owner, event);
        }
    }
}
