/*
 * Confirm handler of the delete dialog built by CameraListAdapter.showDeleteDialog: it closes the
 * dialog and asks the camera2 CameraManager to delete the camera. The loading dialog is shown only
 * when delCamera returns non-null, and DeleteResultListener takes over from there.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.camera2.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.privarex.privarex.R;

class DeleteDialogListener implements DialogInterface.OnClickListener {
    final CameraListAdapter outer;
    final CameraInfo cameraInfo;

    DeleteDialogListener(CameraListAdapter outer, CameraInfo cameraInfo) {
        this.outer = outer;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (CameraManager.getInstance().delCamera(cameraInfo.getCameraId(), new DeleteResultListener(this)) != null) {
            outer.fragment.showLoadingDialog(null, outer.fragment.getString(R.string.loading_message), false);
        }
    }
}
