/*
 * Handles local time-zone results for SetTimeZoneActivity. Every broadcast dismisses the progress
 * dialog. Only the SetDeviceTimeZone action reads ConfigResult, then either closes the screen with
 * a success toast or leaves it open with a failure toast.
 */
package com.arcsoft.closeli.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class TimeZoneResultReceiver extends BroadcastReceiver {

	final SetTimeZoneActivity activity;

	TimeZoneResultReceiver(final SetTimeZoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.dismissProgress();

		String action = intent.getAction();
		// A missing extra counts as a failure.
		boolean isSuccess = intent.getBooleanExtra(
				"com.privarex.privarex.ConfigResult", false);
		if (action.equals("com.privarex.privarex.SetDeviceTimeZone")) {
			if (isSuccess) {
				activity.finish();
				ScreenUtils.showToast(activity.getBaseContext(), activity.getString(R.string.set_timezone_success));
			} else {
				ScreenUtils.showToast(activity.getBaseContext(), activity.getString(R.string.set_timezone_failed));
			}
		}

	}

}
