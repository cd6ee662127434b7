package com.arcsoft.closeli;

import com.arcsoft.closeli.smb.FollowCallback;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class AddFollowCallback implements FollowCallback {
	final FavoriteClickListener clickListener;
	
	AddFollowCallback(FavoriteClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * The loading dialog closes in every case. Result 0 marks the camera as type 2 without
	 * refreshing the list; any other result only shows a toast.
	 */
	@Override
	public void onFollowResult(int result) {
		clickListener.adapter.host.dismissLoadingDialog();
		if (result == 0) {
			clickListener.info.setCameraType(2);
		} else {
			ScreenUtils.showToast(clickListener.adapter.host.mActivity, R.string.smb_home_add_follow_failed);
		}
	}
}
