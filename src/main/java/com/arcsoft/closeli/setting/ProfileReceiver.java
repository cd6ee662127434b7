/*
 * Receives getprofile broadcasts and, for this fragment's camera, replaces detailsInfo with the
 * bundled profile. It then refreshes the time zone and anti-flicker subtitles and re-evaluates
 * which rows are editable.
 */
package com.arcsoft.closeli.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.privarex.R;

class ProfileReceiver extends BroadcastReceiver
{
	final CameraSettingDetailsFragment fragment;

	ProfileReceiver(CameraSettingDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Broadcasts that arrive while the fragment is in the background are dropped, so
		// detailsInfo keeps its old value until the next one.
		if (fragment.isInBackground())
			return;
		String action = intent.getAction();
		if ((!TextUtils.isEmpty(action)) && (fragment.camera.getSrcId().equalsIgnoreCase(intent.getStringExtra("com.privarex.privarex.src"))) && (action.equalsIgnoreCase("com.privarex.privarex.getprofile")))
		{
			Bundle bundle = intent.getBundleExtra("com.privarex.privarex.paramprofile");
			// The profile bundle must be present. A null parcelable is stored as is, the subtitles
			// are skipped, and refreshSettings then disables editing.
			fragment.detailsInfo = ((CameraSettingDetailsInfo)bundle.getParcelable("com.privarex.privarex.ResultActionCameraDetals"));
			if (fragment.detailsInfo != null)
			{
				fragment.timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(fragment.getActivity(), fragment.detailsInfo.getTimeZone()));
				String antiStr = "";
				// Only 60 and 50 get labels; any other value shows an empty subtitle.
				if (fragment.detailsInfo.getAntiFlicker() == 60)
					antiStr = fragment.getString(R.string.setting_anti_flicker_60hz);
				else if (fragment.detailsInfo.getAntiFlicker() == 50)
					antiStr = fragment.getString(R.string.setting_anti_flicker_50hz);
				fragment.antiFlickerItem.setSubtitleText(antiStr);
			}
			fragment.refreshSettings(com.arcsoft.closeli.p2p.CameraManager.isOnline(fragment.camera.getSrcId()));
		}
	}
}
