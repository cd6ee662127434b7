/*
 * Forwards each change of the schedule-off switch, with its camera and view holder, to the page's
 * confirmTurnOffCamera, which decides what to do with the new checked state; getView attaches it
 * only for cameras that are not shared.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

import com.arcsoft.closeli.data.CameraInfo;

class FollowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CameraListAdapter outer;
    final CameraInfo cameraInfo;
    final CameraViewHolder holder;

    FollowCheckListener(CameraListAdapter outer, CameraInfo cameraInfo, CameraViewHolder holder) {
        this.outer = outer;
        this.cameraInfo = cameraInfo;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        CameraInfo camera = this.cameraInfo;
        outer.fragment.confirmTurnOffCamera(camera, holder, isChecked);
    }
}
