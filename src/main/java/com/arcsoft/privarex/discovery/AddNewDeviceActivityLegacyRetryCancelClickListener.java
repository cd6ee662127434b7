package com.arcsoft.privarex.discovery;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;

/**
 * Cancel button of the retry dialog of the result receiver: closes it and leaves the form as it is.
 */
class AddNewDeviceActivityLegacyRetryCancelClickListener implements DialogInterface.OnClickListener {

	AddNewDeviceActivityLegacyRetryCancelClickListener(BroadcastReceiver receiver) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
