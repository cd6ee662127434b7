/*
 * Builds the indeterminate progress dialog on the UI thread and stores it on the activity, where
 * dismissProgress later closes and clears it.
 */
package com.arcsoft.privarex.discovery;

import android.app.ProgressDialog;

import com.privarex.privarex.R;

class AddNewDeviceActivityShowProgressRunnable implements Runnable{
	
	
	final String message;

	/** Outer instance */
	final AddNewDeviceActivity activity;

	// ----------------------------------------  class AddNewDeviceActivityShowProgressRunnable  ----------------------------------------
	AddNewDeviceActivityShowProgressRunnable(AddNewDeviceActivity activity, String message){
		this.activity = activity;
		this.message = message;
	}

	//----------------------------------------  AddNewDeviceActivityShowProgressRunnable.run  ----------------------------------------

	@Override
	public void run(){
		activity.progressDialog = ProgressDialog.show(activity, null, message, true, true);
		activity.progressDialog.setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.loading_anim_large));
		// Overrides the cancelable flag passed to show, so back cannot close the dialog.
		activity.progressDialog.setCancelable(false);
	}

}
