/*
 * Retry action of the Holo-themed dialog shown when setting device info fails. It clears the
 * attempt flags. In the set-password step with matching passwords, it shows progress and sends an
 * AccountSetting request for the resolved id with the typed password, whose reply reaches the
 * activity's receiver. A mismatch only shows a toast.
 */
package com.arcsoft.privarex.discovery;

import android.content.DialogInterface;

import com.arcsoft.closeli.setting.AccountSetting;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class AddNewDeviceActivityHoloRetryClickListener implements DialogInterface.OnClickListener{

	/** Outer instance */
	final AddNewDeviceActivityConfigResultReceiver outerReceiver;

	// ----------------------------------------  class AddNewDeviceActivityHoloRetryClickListener  ----------------------------------------
	AddNewDeviceActivityHoloRetryClickListener(AddNewDeviceActivityConfigResultReceiver receiver){
		this.outerReceiver = receiver;
	}

	//----------------------------------------  AddNewDeviceActivityHoloRetryClickListener.onClick  ----------------------------------------
	@Override
	public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
		String deviceId = outerReceiver.activity.deviceIdInput.getText().toString();
		String password = outerReceiver.activity.passwordInput.getText().toString();
		
		// accountCheckSkipped is left as it was, unlike the add button's reset.
		outerReceiver.activity.addFriendSent = false;
        outerReceiver.activity.addFriendResult = false;
		outerReceiver.activity.accountSent = false;
		outerReceiver.activity.accountResult = false;
		outerReceiver.activity.recordSent = true;
		outerReceiver.activity.recordResult = true;
		
		// Outside the set-password step nothing is resent; the click only closes the dialog and
		// hides the keyboard.
		if (outerReceiver.activity.needSetPassword) {
			if (outerReceiver.activity.passwordInput.getText().toString().equals(outerReceiver.activity.confirmPasswordInput.getText().toString())) {
				outerReceiver.activity.showProgress(outerReceiver.activity.getResources().getString(R.string.connecting_message));
				(new AccountSetting(outerReceiver.activity.getBaseContext(), CameraManager.getAccount(), CameraManager.resolveDeviceId(deviceId), password)).send();
        	} else {
                ScreenUtils.showToast(outerReceiver.activity.getBaseContext(), outerReceiver.activity.getString(R.string.invalidconfirmpassword));
            }
        }
		ScreenUtils.hideKeyboard(outerReceiver.activity.getBaseContext(), outerReceiver.activity.deviceIdInput);
	}

}
