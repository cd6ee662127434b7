package com.arcsoft.closeli.setting;

import android.widget.SeekBar;

/**
 * The sensitivity bar: on release it snaps to the nearest level and sends that level's thresholds.
 */
class SeekHandler implements SeekBar.OnSeekBarChangeListener {
    final NightVisionSensitivityFragment fragment;

    SeekHandler(NightVisionSensitivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int percent = fragment.snapToLevel(seekBar.getProgress(), seekBar.getMax());
        seekBar.setProgress(percent);
        fragment.submitChange(73, fragment.getThresholdsFor(percent * 100 / seekBar.getMax()));
    }
}
