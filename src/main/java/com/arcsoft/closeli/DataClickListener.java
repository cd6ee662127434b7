/*
 * Opens the record panel for the camera status's current record. It builds a timeline entry whose
 * start and end are both the record's end time, together with the status index.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.TimelineRecord;

class DataClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    DataClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        // With no status or no record, the click does nothing.
        if (controller.cameraStatus != null && controller.cameraStatus.getRecord() != null)
        {
            TimelineRecord record = new TimelineRecord(controller.cameraStatus.getRecord().endTime, controller.cameraStatus.getRecord().endTime, controller.cameraStatus.getRecord(), controller.cameraStatus.getIndex());
            controller.showRecordPanel(record);
        }
    }
}
