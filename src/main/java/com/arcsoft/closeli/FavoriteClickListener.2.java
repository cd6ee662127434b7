package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.smb.AccountManager;
import com.privarex.privarex.R;

class FavoriteClickListener implements View.OnClickListener {
	final CameraListAdapter2 adapter;
	final CameraInfo info;

	FavoriteClickListener(CameraListAdapter2 adapter, CameraInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// Followed cameras go through a delete confirmation first. Otherwise follow action 10 is
		// requested, and the loading dialog appears only when the request returns non-null.
		if (info.isFollowed()) {
			adapter.confirmDelete(info);
		} else if (AccountManager.getInstance().requestFollowAction(10, info.getDeviceId(), new AddFollowCallback(this)) != null) {
			adapter.host.showLoadingDialog(null, adapter.host.getLocalString(R.string.loading_message), false);
		}
	}
}
