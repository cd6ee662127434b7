/*
 * Click handler for the update button drawn for an online camera with an update pending: it opens
 * the page's update dialog, but only when the camera reports it can be updated; otherwise the
 * click does nothing.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

class OfflineClickListener implements View.OnClickListener {
    final CameraListAdapter outer;
    final CameraInfo cameraInfo;

    OfflineClickListener(CameraListAdapter outer, CameraInfo cameraInfo) {
        this.outer = outer;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void onClick(View v) {
        if (cameraInfo.canUpdate()) {
            outer.fragment.showUpdateDialog(cameraInfo, false);
        }
    }
}
