package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.smb.FollowCallback;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class AddFollowCallback implements FollowCallback{
    final FollowClickListener owner;
    AddFollowCallback(FollowClickListener parent){
        this.owner=parent;
    }

    @Override
    public void onFollowResult(int errorCode) {
        // Playback pauses on every result, whether it succeeded or failed.
        owner.controller.pausePlayback();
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
