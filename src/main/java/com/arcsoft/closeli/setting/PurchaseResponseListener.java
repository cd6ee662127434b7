/*
 * Handles replies to settings sent through the purchase API. In the background it only commits
 * stored values through handleResult, and only when progress dialogs are off; otherwise a
 * background reply is ignored. In the foreground, for type 1793 replies about this camera, it
 * closes the progress dialog and on status 0 commits the pending value by action (1 name, 18 time
 * zone, 36 anti-flicker). It updates the row subtitle and broadcasts name and time-zone changes,
 * and any non-zero status shows a failure toast.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.privarex.R;

class PurchaseResponseListener implements com.arcsoft.closeli.purchase.PurchaseCallback
{
	final CameraSettingDetailsFragment fragment;

	PurchaseResponseListener(CameraSettingDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResult(String srcId, int type, int action, Object result, int statusCode)
	{
		if (fragment.isInBackground())
		{
			// Without the UI, only the stored values are updated.
			if (!AppConfig.showSettingProgress)
				fragment.handleResult(srcId, type, action, result, statusCode);
		}
		else if ((fragment.camera.getSrcId().equalsIgnoreCase(srcId)) && (type == 1793))
		{
			// The progress dialog closes on success and failure alike, before the status is
			// checked.
			fragment.dismissProgress();
			if (statusCode == 0)
			{
				if (action == 1)
				{
					// The pending name is committed to the camera only now, after the device
					// accepted it.
					fragment.camera.setName(fragment.newDeviceName);
					fragment.deviceNameItem.setSubtitleText(fragment.camera.getName());
					Intent intent = new Intent("com.privarex.privarex.SetDeviceName");
					intent.putExtra("com.privarex.privarex.src", fragment.camera.getSrcId());
					intent.putExtra("com.privarex.privarex.devicename", fragment.camera.getName());
					fragment.getActivity().sendBroadcast(intent);
				}
				else if (action == 18)
				{
					fragment.detailsInfo.setTimeZone(fragment.newTimeZone);
					fragment.timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(fragment.getActivity(), fragment.newTimeZone));
					Intent intent = new Intent("com.privarex.privarex.SetDeviceTimeZone");
					intent.putExtra("com.privarex.privarex.src", fragment.camera.getSrcId());
					intent.putExtra("com.privarex.privarex.timezone", fragment.newTimeZone);
					fragment.getActivity().sendBroadcast(intent);
				}
				else if (action == 36)
				{
					// Values other than 50 and 60 are still stored but leave an empty subtitle.
					String antiStr = "";
					if (fragment.newAntiFlicker == 60)
						antiStr = fragment.getString(R.string.setting_anti_flicker_60hz);
					else if (fragment.newAntiFlicker == 50)
						antiStr = fragment.getString(R.string.setting_anti_flicker_50hz);
					fragment.detailsInfo.setAntiFlicker(fragment.newAntiFlicker);
					fragment.antiFlickerItem.setSubtitleText(antiStr);
				}
			}
			else
			{
				ScreenUtils.showToast(fragment.getActivity(), R.string.setting_failed);
			}
		}
	}
}
