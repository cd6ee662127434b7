/*
 * Result handler for the addCamera request made by CameraListAdapter.refreshCamera. It always
 * dismisses the loading dialog first. On code 0 it sets the camera's focus state to 2, stores it
 * through CameraDao and redraws the list so the toggle icon can change; any other code only shows
 * a failure toast.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.camera2.AddCameraListener;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.CameraDao;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class FollowOperationListener implements AddCameraListener {
    final CameraListAdapter outer;
    final CameraInfo cameraInfo;

    FollowOperationListener(CameraListAdapter outer, CameraInfo cameraInfo) {
        this.outer = outer;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void onResult(int resultCode) {
        outer.fragment.dismissLoadingDialog();
        if (resultCode == 0) {
            cameraInfo.setFocusState(2);
            CameraDao.update(outer.fragment.mActivity.getContentResolver(), cameraInfo);
            outer.notifyDataSetChanged();
        } else {
            ScreenUtils.showToast(outer.fragment.mActivity, R.string.smb_home_add_follow_failed);
        }
    }
}
