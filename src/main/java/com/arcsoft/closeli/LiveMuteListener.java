/*
 * Mutes or restores the live player through its volume and stores the choice on every change of
 * the toggle.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

import com.arcsoft.closeli.utils.SecurePreferences;

/** The speaker toggle: checked mutes the live sound; the choice is kept as LivePreviewMute. */
class LiveMuteListener implements CompoundButton.OnCheckedChangeListener {
    final MediaPlayerController controller;
    final SecurePreferences prefs;

    LiveMuteListener(MediaPlayerController controller, SecurePreferences prefs) {
        this.controller = controller;
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean muted) {
        VideoPlayer player = controller.getPlayerController();
        // Without a current player the volume step is skipped, but the preference is still
        // committed.
        if (player != null) {
            // Volume is all or nothing: 0 when muted and 1 otherwise.
            player.setVolume(muted ? 0f : 1f);
        }
        prefs.putBoolean("LivePreviewMute", muted).commit();
    }
}
