/*
 * Toggles following of the current camera. A followed camera gets a delete-follow request and any
 * other camera gets an add-follow request, each with its own result callback.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.smb.AccountManager;
import com.privarex.privarex.R;

class FollowClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    FollowClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View view) {
        if (controller.cameraInfo.isFollowed()) {
            // The loading dialog is shown only when the request call returns non-null. A null
            // return leaves no dialog on screen.
            if (AccountManager.getInstance().deleteFollow(10, controller.cameraInfo.getSrc(), new UnfollowCallback(this)) != null) {
                controller.showProgressDialog(null, controller.activity.getString(R.string.loading_message));
            }
        } else {
            if (AccountManager.getInstance().addFollow(10, controller.cameraInfo.getSrc(), new AddFollowCallback(this)) != null) {
                controller.showProgressDialog(null, controller.activity.getString(R.string.loading_message));
            }
        }
    }
}
