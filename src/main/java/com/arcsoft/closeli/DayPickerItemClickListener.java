package com.arcsoft.closeli;

import android.view.View;
import android.widget.AdapterView;

/** A day picked in the day picker: the timeline goes to it. */
class DayPickerItemClickListener implements AdapterView.OnItemClickListener {
    final MediaPlayerController controller;

    DayPickerItemClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        controller.dayPickerDialog.dismiss();
        controller.seekTimeline((Long) parent.getItemAtPosition(position));
    }
}
