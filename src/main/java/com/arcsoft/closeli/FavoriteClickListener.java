/*
 * Click handler for the follow or favourite control, built for either the camera list or the
 * follow list.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.smb.AccountManager;
import com.privarex.privarex.R;

class FavoriteClickListener implements View.OnClickListener {
    final CameraListAdapter outer;
    final CameraInfo cameraInfo;
    final CameraListAdapter2 adapter;
    final CameraInfo info;

    FavoriteClickListener(CameraListAdapter outer, CameraInfo cameraInfo) {
        this.outer = outer;
        this.cameraInfo = cameraInfo;
        this.adapter = null;
        this.info = null;
    }

    /**
     * Follow toggle for a row of the follow list.
     */
    FavoriteClickListener(CameraListAdapter2 adapter, CameraInfo info) {
        this.outer = null;
        this.cameraInfo = null;
        this.adapter = adapter;
        this.info = info;
    }

    /**
     * A non-null adapter marks the follow-list constructor; otherwise the camera-list fields are
     * used, where a focused camera opens the delete dialog and any other camera goes through
     * refreshCamera.
     */
    @Override
    public void onClick(View v) {
        if (adapter != null) {
            onFollowClick();
            return;
        }
        if(cameraInfo.isFocused())
        {
            outer.showDeleteDialog(cameraInfo);
        }
        else
        {
            outer.refreshCamera(cameraInfo);
        }
    }

    /**
     * A followed device goes to the adapter's delete confirmation; otherwise addFollow is
     * requested for the device id, and the loading dialog is shown only when that call returns
     * non-null, leaving AddFollowCallback to handle the outcome.
     */
    private void onFollowClick() {
		if (info.isFollowed()) {
			adapter.confirmDelete(info);
		} else if (AccountManager.getInstance().addFollow(10, info.getDeviceId(), new AddFollowCallback(this)) != null) {
			adapter.host.showLoadingDialog(null, adapter.host.getString(R.string.loading_message), false);
		}
    }
}
