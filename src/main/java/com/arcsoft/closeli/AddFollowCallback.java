package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.smb.FollowCallback;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

/**
 * The result of following a camera, either from the camera list's favourite button or from the
 * player's follow button.
 */
class AddFollowCallback implements FollowCallback {
	final FavoriteClickListener clickListener;
    final FollowClickListener owner;
	
	AddFollowCallback(FavoriteClickListener clickListener) {
		this.clickListener = clickListener;
        this.owner = null;
	}

    AddFollowCallback(FollowClickListener parent){
        this.clickListener = null;
        this.owner=parent;
    }
	
	/**
	 * The loading dialog closes in every case. Result 0 marks the camera as followed (type 2) without
	 * refreshing the list; any other result only shows a toast.
	 */
	@Override
	public void onFollowResult(int result) {
		if (owner != null) {
			onPlayerFollowResult(result);
			return;
		}
		clickListener.adapter.host.dismissLoadingDialog();
		if (result == 0) {
			clickListener.info.setFollowType(2);
		} else {
			ScreenUtils.showToast(clickListener.adapter.host.mActivity, R.string.smb_home_add_follow_failed);
		}
	}

    private void onPlayerFollowResult(int errorCode) {
        // The loading dialog closes on every result, whether it succeeded or failed.
        DialogBuilder.dismissDialog(owner.controller.activity, owner.controller.progressDialog);
        if (errorCode == 0) {
            // Follow type 2 is stored locally, and the broadcast carries the same value with the
            // camera's source.
            owner.controller.cameraInfo.setFollowType(2);
            owner.controller.followButton.setImageResource(R.drawable.btn_cancel_favorite_style);
            Intent followChanged=new Intent("com.privarex.privarex.SmbFollowChanged");
            followChanged.putExtra("com.privarex.privarex.src", owner.controller.cameraInfo.getSrc());
            followChanged.putExtra("com.privarex.privarex.SmbFollowType", 2);
            owner.controller.activity.sendBroadcast(followChanged);
        } else {
            // On failure, the follow state and the button image are left unchanged.
            ScreenUtils.showToast(owner.controller.activity, R.string.smb_home_add_follow_failed);
        }
    }
}
