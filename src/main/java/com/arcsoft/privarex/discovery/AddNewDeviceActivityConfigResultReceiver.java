/*
 * Turns the configuration replies into progress on the activity. Each broadcast writes its result
 * into the activity's flags. The AddFriend, SetRecordDevice and SetAccountInfo replies then ask
 * handleConfigResult whether every step is done, and whichever reply completes the set starts the
 * device-list fetch. SetDeviceInfo answers the password-setting request: on success it starts the
 * fetch directly, and on failure it offers a retry dialog.
 */
package com.arcsoft.privarex.discovery;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class AddNewDeviceActivityConfigResultReceiver extends BroadcastReceiver{
	
	
	/** Outer instance */
	final AddNewDeviceActivity activity;

	// ----------------------------------------  class AddNewDeviceActivityConfigResultReceiver  ----------------------------------------
	AddNewDeviceActivityConfigResultReceiver(AddNewDeviceActivity activity){
		this.activity = activity;
	}

	//----------------------------------------  AddNewDeviceActivityConfigResultReceiver.onReceive  ----------------------------------------
	@Override
	public void onReceive(Context context, Intent intent){
		String action = intent.getAction();
		if (action.equalsIgnoreCase("com.privarex.privarex.AddFriend")) {
			// When needSetPassword is true, addFriendSent stays false below, so this reply does
			// not count toward completion and handleConfigResult keeps returning false.
			activity.needSetPassword = intent.getBooleanExtra("com.privarex.privarex.NeedSetPassword", false);

            activity.addFriendResult = intent.getBooleanExtra("com.privarex.privarex.ConfigResult", false);
			activity.deviceName = intent.getStringExtra("com.privarex.privarex.devicename");

			String errMsg = intent.getStringExtra("com.privarex.privarex.ConfigMessage");
			// A missing extra defaults to true, which keeps the account check; false marks the
			// account step as done and lets the fetch worker skip its wait.
			if (!intent.getBooleanExtra("com.privarex.privarex.NeedCheckAccount", true)) {
				activity.accountSent = true;
				activity.accountResult = true;
				activity.accountCheckSkipped = true;
			}

            // Switches to the set-password step: the id is locked, the confirm field is shown, and
            // the reply's message, or a default, is shown as an error; the user then presses add
            // again.
            if (activity.needSetPassword) {
                activity.deviceIdInput.setEnabled(false);
				activity.confirmPasswordInput.setVisibility(View.VISIBLE);
				
				if (errMsg == null) {
					errMsg = activity.getResources().getString(R.string.add_camera_failed);
				}
				
                activity.showErrorDialog(errMsg);
                activity.dismissProgress();
			} else {
				activity.addFriendSent = true;
                
				// handleConfigResult shows errMsg if add-friend failed; true here means the
				// account and record steps were already settled.
				if (activity.handleConfigResult(errMsg)) {
                    String devId = intent.getStringExtra("com.privarex.privarex.src");
                    activity.addDeviceFromPurchase(devId, activity.deviceName);
                }
			}
		} else if (action.equalsIgnoreCase("com.privarex.privarex.SetRecordDevice")) {
			activity.recordSent = true;
			activity.recordResult = intent.getBooleanExtra("com.privarex.privarex.ConfigResult", false);
			// Whichever of the account and record replies arrives last completes the set and
			// starts the fetch.
			if (activity.checkConfigDone()) {
				String devId = intent.getStringExtra("com.privarex.privarex.src");
                activity.addDeviceFromPurchase(devId, activity.deviceName);
			}
		} else if (action.equalsIgnoreCase("com.privarex.privarex.SetAccountInfo")) {
			activity.accountSent = true;
			activity.accountResult = intent.getBooleanExtra("com.privarex.privarex.ConfigResult", false);
			if (activity.checkConfigDone()) {
				String devId = intent.getStringExtra("com.privarex.privarex.src");
                activity.addDeviceFromPurchase(devId, activity.deviceName);
			}
		} else if (action.equalsIgnoreCase("com.privarex.privarex.SetDeviceInfo")) {
			// The progress dialog is closed and the connection reset whatever the outcome.
			activity.dismissProgress();
			activity.resetState();
			if (intent.getBooleanExtra("com.privarex.privarex.ConfigResult", false)) {
				String devId = intent.getStringExtra("com.privarex.privarex.src");
                activity.addDeviceFromPurchase(devId, activity.deviceName);
			} else {
				// ask to try again
				if (ScreenUtils.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
					activity.retryDialog = new AlertDialog.Builder(activity)
							.setTitle(activity.getResources().getString(R.string.info_title))
							.setMessage(activity.getResources().getString(R.string.add_device_failed))
							.setPositiveButton(activity.getResources().getString(R.string.try_again), new AddNewDeviceActivityLegacyRetryClickListener(this))
							.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), new AddNewDeviceActivityLegacyRetryCancelClickListener(this))
							.create();
					activity.retryDialog.show();
			    } else {
			        activity.retryDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
					        .setTitle(activity.getResources().getString(R.string.info_title))
					        .setMessage(activity.getResources().getString(R.string.add_device_failed))
					        .setPositiveButton(activity.getResources().getString(R.string.try_again), new AddNewDeviceActivityHoloRetryClickListener(this))
					        .setNegativeButton(activity.getResources().getString(R.string.btn_cancel), new AddNewDeviceActivityHoloRetryCancelClickListener(this))
					        .create();
			        activity.retryDialog.show();
			    }
			}
		}
	}
		

}
