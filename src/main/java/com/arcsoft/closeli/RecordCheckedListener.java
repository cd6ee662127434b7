/*
 * Starts or stops recording on the player view's recorder as the record toggle is checked or
 * cleared. It does nothing when the controller has no player.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.CompoundButton;

import com.arcsoft.closeli.utils.TimeUtils;

class RecordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MediaPlayerController controller;

    RecordCheckedListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final VideoPlayer player = controller.getPlayerController();
        if (player != null) {
            if (isChecked) {
                // The result comes back through this callback. The status text starts at the
                // formatted time for zero and is handed to the recording request, which takes over
                // updating it.
                RecordResultCallback callback = new RecordResultCallback(this);
                controller.statusText.setText(TimeUtils.formatTime(0, false));    // set initial value
                controller.statusText.setVisibility(View.VISIBLE);
                ((PlayerView) player).getRecorder().startRecording(new RecordRequest(controller, controller.statusText), callback);
            } else {
                ((PlayerView) player).getRecorder().stopRecording();
            }
        }
    }
}
