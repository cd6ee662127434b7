/*
 * Handles the add button: it validates the typed id and password, resets the attempt flags on the
 * activity and sends one configuration request. The reply arrives later as a broadcast to
 * AddNewDeviceActivityConfigResultReceiver. In the first step it sends SettingSender with the id
 * and password as typed. In the set-password step it sends DeviceInfoSetting, built from the
 * resolved id, the new password and the stored account credentials, but only when both password
 * fields match.
 */
package com.arcsoft.privarex.discovery;

import android.view.View;

import com.arcsoft.closeli.friend.SettingSender;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.privarex.setting.DeviceInfoSetting;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.privarex.privarex.R;

class AddNewDeviceActivityAddButtonClickListener implements View.OnClickListener{

	/** Outer instance */
	final AddNewDeviceActivity activity;

	// ----------------------------------------  class AddNewDeviceActivityAddButtonClickListener  ----------------------------------------
	AddNewDeviceActivityAddButtonClickListener(AddNewDeviceActivity activity){
		this.activity = activity;
	}

	//----------------------------------------  AddNewDeviceActivityAddButtonClickListener.onClick  ----------------------------------------
	@Override
	public void onClick(View view){
		String devId = activity.deviceIdInput.getText().toString();
		String pass = activity.passwordInput.getText().toString();
		String configPass = activity.confirmPasswordInput.getText().toString();

		if (devId == null || devId.equalsIgnoreCase("")) {
			ScreenUtils.showToast(activity.getBaseContext(), activity.getString(R.string.invalid_device_id));
			activity.deviceIdInput.requestFocus();
			return;
		}

		if (pass == null || pass.equalsIgnoreCase("")) {
			ScreenUtils.showToast(activity.getBaseContext(), activity.getString(R.string.invalid_password));
			activity.passwordInput.requestFocus();
			return;
		}

		// The confirm field is required only in the set-password step; outside it, a device
		// already in the list closes the screen instead of sending anything.
		if (activity.needSetPassword) {
			if (configPass == null || configPass.equalsIgnoreCase("")) {
				ScreenUtils.showToast(activity.getBaseContext(), activity.getString(R.string.invalid_password));
				activity.confirmPasswordInput.requestFocus();
				return;
			}
		} else {
			if (activity.isDeviceAdded(devId)) {
				activity.deviceIdInput.selectAll();
				activity.deviceIdInput.requestFocus();
				activity.passwordInput.setText("");
				activity.confirmPasswordInput.setText("");
				if (!activity.finishing) {
					activity.finishing = true;
					activity.finish();
				}
				return;
			}
		}

		// Fresh flags for this attempt; record starts as done, so only the add-friend and account
		// replies must arrive. These are reset even when the confirm password then fails to match.
		activity.addFriendSent = false;
		activity.addFriendResult = false;
		activity.accountSent = false;
		activity.accountResult = false;
		activity.recordSent = true;
		activity.recordResult = true;
		activity.accountCheckSkipped = false;
		
		if (activity.needSetPassword) {
			if (activity.passwordInput.getText().toString().equals(activity.confirmPasswordInput.getText().toString())) {
				// The stored account credentials, empty when absent, are sent along with the
				// device's new password.
				SecurePreferences sp = SecurePreferences.open(activity.getApplicationContext(), "GeneralInfo");
				String masterUser = sp.getString("com.privarex.privarex.username", "");
				String masterPass = sp.getString("com.privarex.privarex.password", "");
				
				activity.showProgress(activity.getResources().getString(R.string.connecting_message));
				(new DeviceInfoSetting(activity.getBaseContext(), 
							CameraManager.getAccount(), 
							CameraManager.resolveDeviceId(devId), 
							pass, 
							masterUser, 
							masterPass, 
							"ArcSoftCloud",
							"0.0.0.0",
							10)).send();
			} else {
				ScreenUtils.showToast(activity.getBaseContext(), activity.getString(R.string.invalidconfirmpassword));
			}
		}
		else {
			activity.showProgress(activity.getResources().getString(R.string.connecting_message));
			(new SettingSender(activity.getBaseContext(), 
						CameraManager.getAccount(), 
						devId, 
						pass)).send();
		}

		// Reached by every path that did not return early, including a password mismatch.
		ScreenUtils.hideKeyboard(activity.getBaseContext(), activity.deviceIdInput);
	}

}
