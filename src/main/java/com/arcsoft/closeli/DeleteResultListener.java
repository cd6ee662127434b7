/*
 * Result handler for the delete started by DeleteDialogListener. The loading dialog is dismissed
 * whatever the outcome. On code 0 the camera's focus state becomes 0 and is stored: in focus mode
 * through the camera-state writer, with the follow list rebuilt from the camera-package
 * CameraManager's special cameras, otherwise through CameraDao, with the slots synced to all
 * cameras. A refresh is then scheduled and the adapter redraws; any other code only shows a
 * failure toast.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.camera2.DelCameraListener;
import com.arcsoft.closeli.database.CameraDao;
import com.arcsoft.closeli.database.CameraStateDbWriter;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class DeleteResultListener implements DelCameraListener {
    final DeleteDialogListener parent;

    DeleteResultListener(DeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int resultCode) {
        parent.outer.fragment.dismissLoadingDialog();
        if (resultCode == 0) {
            parent.cameraInfo.setFocusState(0);
            if (parent.outer.fragment.mFocusMode) {
                CameraStateDbWriter.update(parent.outer.fragment.mActivity.getContentResolver(), parent.cameraInfo);
                parent.outer.fragment.updateFollowCameras(com.arcsoft.closeli.camera.CameraManager.getInstance().getSpecialCameras());
            } else {
                CameraDao.update(parent.outer.fragment.mActivity.getContentResolver(), parent.cameraInfo);
                parent.outer.fragment.syncCameraSlots(com.arcsoft.closeli.camera.CameraManager.getInstance().getCameras());
            }
            parent.outer.fragment.scheduleRefresh();
            parent.outer.notifyDataSetChanged();
        } else {
            ScreenUtils.showToast(parent.outer.fragment.mActivity, R.string.smb_home_delelte_follow_failed);
        }
    }
}
