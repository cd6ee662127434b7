package com.privarex.ipc.widget;

/**
 * Told by a {@link ProgressWheel} at each step of its countdown.
 */
public interface ProgressWheelCallBack {

    /** time: the steps left before the wheel is full. */
    void onCountdownTick(int time);
}
