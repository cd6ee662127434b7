/*
 * On a long press of the MAC address row, copies the camera's MAC address to the clipboard through
 * the text ClipboardManager and shows a confirmation toast.
 */
package com.arcsoft.closeli.setting;

import android.text.ClipboardManager;
import android.view.View;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class MacLongClickListener implements View.OnLongClickListener
{
	final CameraSettingDetailsFragment fragment;

	MacLongClickListener(CameraSettingDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v)
	{
		ClipboardManager cb = (ClipboardManager)fragment.getActivity().getSystemService("clipboard");
		cb.setText(fragment.camera.getMacAddress());
		ScreenUtils.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.copy_macaddress_success));
		// Returning true consumes the long press, so no click is delivered after it.
		return true;
	}
}
