/*
 * Handles the result of a delete-follow request. On success, the camera's follow type is set to 0,
 * the follow button goes back to the add-favorite image, and a follow-changed broadcast is sent.
 * On failure, a toast is shown.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.smb.DeleteFollowCallback;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class UnfollowCallback implements DeleteFollowCallback{
    final FollowClickListener owner;
    UnfollowCallback(FollowClickListener parent){
        this.owner=parent;
    }

    @Override
    public void onDeleteResult(int errorCode) {
        // The loading dialog closes on every result, whether it succeeded or failed.
        DialogBuilder.dismissDialog(owner.controller.activity, owner.controller.progressDialog);
        if (errorCode == 0) {
            // The local follow state is cleared only after the server reports error code 0.
            owner.controller.cameraInfo.setFollowType(0);
            owner.controller.followButton.setImageResource(R.drawable.btn_add_favorite_style);
            // The broadcast carries the camera's src and follow type 0, so receivers can tell
            // which camera changed and what its new state is.
            Intent followChanged=new Intent("com.privarex.privarex.SmbFollowChanged");
            followChanged.putExtra("com.privarex.privarex.src", owner.controller.cameraInfo.getSrc());
            followChanged.putExtra("com.privarex.privarex.SmbFollowType", 0);
            owner.controller.activity.sendBroadcast(followChanged);
        } else {
            ScreenUtils.showToast(owner.controller.activity, R.string.smb_home_delelte_follow_failed);
        }
    }
}
