/*
 * Dialog button handler that turns off the expired DVR reminder and closes the dialog. It stores
 * false under RemindDvrExpired, which LoginCamerasTask reads with a default of true.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.utils.SecurePreferences;

class DisableDvrReminderListener implements DialogInterface.OnClickListener {
		final MainPhonePage page;

		DisableDvrReminderListener(MainPhonePage page) {
			this.page = page;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SecurePreferences securePreferences = SecurePreferences.open(page.mActivity, "GeneralInfo");
			securePreferences.putBoolean("RemindDvrExpired", false).commit();
			dialog.dismiss();
		}

	}
