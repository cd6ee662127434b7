/*
 * Handles XMPP replies to settings sent with command 1793. For a reply about this camera it closes
 * the progress dialog, and when the result code is 0 it commits the pending value chosen by
 * sub-command (1 name, 18 time zone, 36 anti-flicker) to the camera or detailsInfo. It then
 * updates the row and broadcasts name and time-zone changes; any other result code shows a failure
 * toast. It has no background check, so it uses views and the activity whenever it runs.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.privarex.R;

class XmppResponseListener implements com.arcsoft.closeli.xmpp.XmppCallback
{
	final CameraSettingDetailsFragment fragment;

	XmppResponseListener(CameraSettingDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String srcId, com.arcsoft.closeli.xmpp.XmppMessage requestMessage, com.arcsoft.closeli.xmpp.XmppResult response)
	{
		if ((fragment.camera.getSrcId().equalsIgnoreCase(srcId)) && (response.getCommand() == 1793))
		{
			// The progress dialog closes before the result code is checked, so it goes away on
			// failure too.
			fragment.dismissProgress();
			if (response.getResultCode() == 0)
			{
				if (response.getSubCommand() == 1)
				{
					// Commits the pending name that was stored before the request.
					fragment.camera.setName(fragment.newDeviceName);
					fragment.deviceNameItem.setSubtitleText(fragment.camera.getName());
					Intent i1 = new Intent("com.privarex.privarex.SetDeviceName");
					i1.putExtra("com.privarex.privarex.src", fragment.camera.getSrcId());
					i1.putExtra("com.privarex.privarex.devicename", fragment.camera.getName());
					fragment.getActivity().sendBroadcast(i1);
				}
				else if (response.getSubCommand() == 18)
				{
					// detailsInfo must be loaded here, since the time zone row is only editable
					// with it.
					fragment.detailsInfo.setTimeZone(fragment.newTimeZone);
					fragment.timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(fragment.getActivity(), fragment.newTimeZone));
					Intent i2 = new Intent("com.privarex.privarex.SetDeviceTimeZone");
					i2.putExtra("com.privarex.privarex.src", fragment.camera.getSrcId());
					i2.putExtra("com.privarex.privarex.timezone", fragment.newTimeZone);
					fragment.getActivity().sendBroadcast(i2);
				}
				else if (response.getSubCommand() == 36)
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
