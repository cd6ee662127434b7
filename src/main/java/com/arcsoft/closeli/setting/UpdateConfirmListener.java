/*
 * Handles the update button of the firmware update dialog: it dismisses the dialog and clears the
 * fragment's dialog slot. If the camera is online, it broadcasts UpdateCameraFirmware with the
 * source id and finishes the host activity; offline, it shows a lost-connection toast and the
 * screen stays.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class UpdateConfirmListener implements android.content.DialogInterface.OnClickListener
{
	final CameraSettingDetailsFragment fragment;

	UpdateConfirmListener(CameraSettingDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1)
	{
		arg0.dismiss();
		// Clearing the slot keeps later dialog methods from dismissing this already closed dialog.
		fragment.dialog = null;
		// Online state is checked at the moment of the click, not when the dialog opened.
		if (com.arcsoft.closeli.p2p.CameraManager.isOnline(fragment.camera.getSrcId()))
		{
			Intent intent = new Intent("com.privarex.privarex.UpdateCameraFirmware");
			intent.putExtra("com.privarex.privarex.src", fragment.camera.getSrcId());
			fragment.getActivity().sendBroadcast(intent);
			fragment.getActivity().finish();
		}
		else
		{
			ScreenUtils.showToast(fragment.getActivity(), fragment.getString(R.string.lost_connection));
		}
	}
}
