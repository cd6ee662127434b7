/*
 * Click handler for a row's update icon. It opens the host's update dialog for that camera,
 * passing false, only when canUpgrade returns true.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

class UpgradeClickListener implements View.OnClickListener {
	final CameraListAdapter2 adapter;
	final CameraInfo info;

	UpgradeClickListener(CameraListAdapter2 adapter, CameraInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		if (info.canUpgrade()) {
			adapter.host.showUpdateDialog(info, false);
		}
	}
}
