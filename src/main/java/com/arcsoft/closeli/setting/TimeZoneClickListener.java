/*
 * Opens the time-zone editor with the camera's source id and current time zone, or shows the
 * operation-failed dialog when the row is selected as a hint. The reply comes back through
 * onActivityResult with request code 0.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class TimeZoneClickListener implements View.OnClickListener
{
	final CameraSettingDetailsFragment fragment;

	TimeZoneClickListener(CameraSettingDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (fragment.timeZoneItem.isSelected())
		{
			fragment.showOperationFailedDialog();
		}
		else
		{
			Intent i = new Intent(fragment.getActivity(), CameraSettingTimezoneEditActivity.class);
			i.putExtra("com.privarex.privarex.src", fragment.camera.getSrcId());
			// An enabled, unselected row means detailsInfo was loaded when refreshSettings last
			// ran, which is what makes this read possible.
			i.putExtra("com.privarex.privarex.timezone", fragment.detailsInfo.getTimeZone());
			fragment.startActivityForResult(i, 0);
		}
	}
}
