package com.arcsoft.closeli.widget;

/**
 * Told when a talk control starts and ends a talk.
 */
public interface TouchHoldListener {

    void onStart();

    void onEnd();
}
