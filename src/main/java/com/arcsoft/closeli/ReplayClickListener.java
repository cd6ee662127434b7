/*
 * Seeks the controller to the current record's start time; with no current record the click does
 * nothing.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.TimelineRecord;

/** Plays the current record again from its start. */
class ReplayClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    ReplayClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The record is read at click time, so it follows whatever the controller shows then.
        TimelineRecord record = controller.getCurrentRecord();
        if (record != null) {
            controller.showRecordAt(record.getStartTime());
        }
    }
}
