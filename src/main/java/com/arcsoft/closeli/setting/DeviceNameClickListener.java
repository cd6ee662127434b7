/*
 * Opens the device-name editor for the fragment's camera when the name row is clicked, or shows
 * the operation-failed dialog when the row is selected as a disabled-setting hint. The editor's
 * answer returns through onActivityResult with request code 0.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class DeviceNameClickListener implements View.OnClickListener
{
	final CameraSettingDetailsFragment fragment;

	DeviceNameClickListener(CameraSettingDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (fragment.deviceNameItem.isSelected())
		{
			fragment.showOperationFailedDialog();
		}
		else
		{
			Intent i = new Intent(fragment.getActivity(), CameraSettingDeviceNameEditActivity.class);
			i.putExtra("com.privarex.privarex.src", fragment.camera.getSrcId());
			i.putExtra("com.privarex.privarex.devicename", fragment.camera.getName());
			fragment.startActivityForResult(i, 0);
		}
	}
}
