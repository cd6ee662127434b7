/*
 * Refreshes the firmware and embedded-app version rows and the update row's visibility on the
 * details fragment, which it reaches through the CameraInfoListener, reading the current values
 * from the camera.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.data.CameraUpdateInfo;
import com.arcsoft.closeli.widget.SettingItemView;
import com.privarex.privarex.R;

class CameraInfoUpdateRunnable implements Runnable
{
	final CameraInfoListener fragment;

	CameraInfoUpdateRunnable(CameraInfoListener fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		CameraUpdateInfo info = fragment.fragment.camera.getUpdateInfo();
		if (info != null)
		{
			((SettingItemView)fragment.fragment.rootView.findViewById(R.id.camera_details_siv_firmware)).setSubtitleText(info.getFirmwareVersion());
			((SettingItemView)fragment.fragment.rootView.findViewById(R.id.camera_details_siv_embedded_app)).setSubtitleText(info.getAppVersion());
		}

		// updateItem stays null when the version block is hidden; otherwise the row is visible (0)
		// only while the camera reports a pending update, and GONE (8) otherwise.
		if (fragment.fragment.updateItem != null)
			fragment.fragment.updateItem.setVisibility(fragment.fragment.camera.hasFirmwareUpdate() ? 0 : 8);
	}
}
