package com.arcsoft.closeli;

import android.view.MotionEvent;
import android.view.View;

import com.privarex.privarex.R;

/**
 * An arrow of the pan and tilt page: a tap turns the head one step, a long press keeps it
 * turning until the finger lifts.
 */
class PtzButtonListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    /** The camera setting that moves the head. */
    static final int CMD_PTZ = 90;
    final MediaPlayerController controller;
    private boolean moving;

    PtzButtonListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    static void send(MediaPlayerController controller, String action) {
        controller.sendCommand(CMD_PTZ, action);
    }

    private static String direction(View v) {
        int id = v.getId();
        return id == R.id.player1bar_ib_ptz_left ? "left" : id == R.id.player1bar_ib_ptz_right ? "right"
                : id == R.id.player1bar_ib_ptz_up ? "up" : "down";
    }

    @Override
    public void onClick(View v) {
        send(controller, direction(v));
    }

    @Override
    public boolean onLongClick(View v) {
        moving = true;
        send(controller, direction(v) + ":start");
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (moving && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            moving = false;
            send(controller, "stop");
        }
        return false;
    }
}
