/*
 * Shows the settings page by delegating to the shared player controller.
 */
package com.arcsoft.closeli;

import android.view.View;

class SettingsPageClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    SettingsPageClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        controller.showSettingsPage();
    }
}
