package com.arcsoft.closeli;

import android.widget.SeekBar;

/**
 * The zoom bar sets the timeline's scale: scale = minScale + progress x (maxScale - minScale) / max, the
 * inverse of the progress that ZoomInClickListener shows.
 */
class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MediaPlayerController controller;

    ZoomSeekBarListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            controller.timeline.setScaleFactor(controller.timeline.getMinScaleFactor()
                    + progress * (controller.timeline.getMaxScaleFactor()
                    - controller.timeline.getMinScaleFactor()) / seekBar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
