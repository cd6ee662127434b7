/*
 * Dialog button handler that deletes a camera through the page, passing the camera's item view
 * holder to the two-argument deleteCamera.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.CameraInfo;

class DeleteCameraConfirmListener implements DialogInterface.OnClickListener {
    final MainPhonePage page;
    final CameraInfo camera;
    final CameraViewHolder itemView;

    DeleteCameraConfirmListener(MainPhonePage page, CameraInfo camera, CameraViewHolder itemView) {
        this.page = page;
        this.camera = camera;
        this.itemView = itemView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike DeleteCameraClickListener, this does not dismiss any dialog itself.
        page.deleteCamera(camera, itemView);
    }
}
