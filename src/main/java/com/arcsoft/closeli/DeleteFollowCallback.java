/*
 * Handles the unfollow result started by DeleteFollowListener. The loading dialog closes first;
 * result 0 sets follow type 0, saves the camera and calls refreshList, whose type-2 filter then
 * drops it; any other result shows a failure toast.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.database.CameraDao;
import com.arcsoft.closeli.smb.UnfollowCallback;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class DeleteFollowCallback implements UnfollowCallback {
	final DeleteFollowListener deleteListener;
	
	DeleteFollowCallback(DeleteFollowListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	@Override
	public void onDeleteResult(int result) {
		deleteListener.adapter.host.dismissLoadingDialog();
		if (result == 0) {
			deleteListener.info.setFollowType(0);
			CameraDao.saveCamera(deleteListener.adapter.host.mActivity.getContentResolver(), deleteListener.info);
			deleteListener.adapter.refreshList();
		} else {
			ScreenUtils.showToast(deleteListener.adapter.host.mActivity, R.string.smb_home_delelte_follow_failed);
		}
	}
}
