/*
 * Any progress indicator is closed first. Then the camera's online state, looked up by its src id,
 * decides between the update dialog and a lost-connection toast.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

/** The firmware update row: asks to update while the camera is online. */
class UpdateClickListener implements View.OnClickListener {
    final CameraSettingDetailsFragment fragment;

    UpdateClickListener(CameraSettingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissProgress();
        if (com.arcsoft.closeli.p2p.CameraManager.isOnline(fragment.camera.getSrcId())) {
            fragment.showUpdateDialog();
        } else {
            ScreenUtils.showToast(fragment.getActivity(), fragment.getString(R.string.lost_connection));
        }
    }
}
