/*
 * Each tap flips the stored LivePreviewMute flag, commits it, swaps the icon to match, and sets
 * the current player's volume to 0 when muted or 1 when not.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.ImageView;

import com.arcsoft.closeli.utils.SecurePreferences;
import com.privarex.privarex.R;

/** The bottom bar's volume icon mutes or unmutes the live sound, kept as LivePreviewMute. */
class VolumeClickListener implements View.OnClickListener {
    final MediaPlayerController controller;
    final SecurePreferences prefs;
    final ImageView icon;

    VolumeClickListener(MediaPlayerController controller, SecurePreferences prefs, ImageView icon) {
        this.controller = controller;
        this.prefs = prefs;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        // The new value is the inverse of the stored one, which reads as false when unset, so the
        // first tap mutes.
        boolean muted = !prefs.getBoolean("LivePreviewMute", false);
        prefs.putBoolean("LivePreviewMute", muted).commit();
        icon.setImageResource(muted ? R.drawable.hemu_mute_style : R.drawable.hemu_volume_style);
        VideoPlayer player = controller.getPlayerController();
        // With no player only the flag and the icon change.
        if (player != null) {
            player.setVolume(muted ? 0f : 1f);
        }
    }
}
