/*
 * Click handler that writes an info log line under the MediaPlayerController tag and then opens
 * the day picker through showDayPicker.
 */
package com.arcsoft.closeli;

import android.view.View;

class TimelineDateClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    TimelineDateClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View view) {
        AppLog.i("MediaPlayerController", "timeline date click!!!!!!!!!");
        this.controller.showDayPicker();
    }
}
