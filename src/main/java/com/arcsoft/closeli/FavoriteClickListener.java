package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * Favorite toggle for a row's camera.
 */
class FavoriteClickListener implements View.OnClickListener {
    final CameraListAdapter outer;
    final CameraInfo cameraInfo;

    FavoriteClickListener(CameraListAdapter outer, CameraInfo cameraInfo) {
        this.outer = outer;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void onClick(View v) {
        // A focused camera asks for confirmation before unfollowing. Any other camera is followed
        // straight away, with no dialog.
        if(cameraInfo.isFocused())
        {
            outer.showDeleteDialog(cameraInfo);
        }
        else
        {
            outer.refreshCamera(cameraInfo);
        }
    }
}
