/*
 * Supplies the drag list's auto-scroll speed, which is always 1.0 whatever the scale and duration.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.draglist.ScrollSpeedProfile;

class CameraScaleListener implements ScrollSpeedProfile {
    final MainPhonePage mainPage;

    CameraScaleListener(MainPhonePage activity) {
        this.mainPage = activity;
    }

    @Override
    public float getScrollSpeed(float scale, long duration) {
        return 1.0f;
    }
}
