/*
 * Positive button of confirmDelete's dialog. It dismisses the dialog and requests deletion of the
 * follow for the camera's device id with a DeleteFollowCallback; the loading dialog appears only
 * when that request returns non-null.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.smb.AccountManager;
import com.privarex.privarex.R;

class DeleteFollowListener implements DialogInterface.OnClickListener {
	final CameraListAdapter2 adapter;
	final CameraInfo info;
	
	DeleteFollowListener(CameraListAdapter2 adapter, CameraInfo info) {
		this.adapter = adapter;
		this.info = info;
	}
	
	@Override
	public void onClick(DialogInterface i, int t) {
		i.dismiss();
		if (AccountManager.getInstance().deleteFollow(10, info.getDeviceId(), new DeleteFollowCallback(this)) != null) {
			adapter.host.showLoadingDialog(null, adapter.host.getString(R.string.loading_message), false);
		}
	}
}
