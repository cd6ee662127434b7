/*
 * Toggles magic zoom and sends the resulting view region to the camera through the controller. The
 * toggle's ZoomTag supplies the surface view and the video width. x, y and ratio are all sent in
 * thousandths, and 1000 means no zoom.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.view.ViewGroup;

class MagicZoomClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    MagicZoomClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        if (controller.extraToggle.isEnabled()) {
            // When the mode reads 1, the toggle is cleared and the full view (0, 0, 1000) is sent,
            // whatever the toggle showed.
            if (controller.cameraInfo.getMagicZoomMode() == 1) {
                controller.extraToggle.setChecked(false);
                controller.sendSettings(0, 0, 1000);
            } else if (controller.extraToggle.getTag() != null) {
                boolean checked = !controller.extraToggle.isChecked();
                controller.extraToggle.setChecked(checked);
                final ZoomTag zoomTag = (ZoomTag) controller.extraToggle.getTag();
                int x = 0;
                int y = 0;
                int ratio = 1000;
                if (checked) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) zoomTag.surfaceView.getLayoutParams();
                    x = Math.abs(params.leftMargin * 1000 / params.width);
                    y = Math.abs(params.topMargin * 1000 / params.height);
                    // For example, a surface 2000 wide with a left margin of -500 over a 1000-wide
                    // video gives x = |-500*1000/2000| = 250 and ratio = 2000*1000/1000 = 2000.
                    ratio = (params.width * 1000) / zoomTag.videoWidth;
                }
                AppLog.debug("MagicZoom", String.format("x=[%s], y=[%s], ratio=[%s]", x, y, ratio));
                controller.sendSettings(x, y, ratio);
            }
        }
    }
}
