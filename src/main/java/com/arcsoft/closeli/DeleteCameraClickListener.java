/*
 * Click handler that asks the page to delete one camera and then dismisses the page's mDialog.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

class DeleteCameraClickListener implements View.OnClickListener {
    final MainPhonePage page;
    final CameraInfo camera;

    DeleteCameraClickListener(MainPhonePage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        page.deleteCamera(camera);
        page.mDialog.dismiss();
    }
}
