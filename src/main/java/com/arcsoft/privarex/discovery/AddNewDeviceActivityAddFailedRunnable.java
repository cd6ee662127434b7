/*
 * Reports a failed camera add on the activity reached through the fetching task: it hides the
 * progress, returns focus to the device id field, shows the add-failed error dialog, then resets
 * the activity's state.
 */
package com.arcsoft.privarex.discovery;

import com.privarex.privarex.R;

class AddNewDeviceActivityAddFailedRunnable implements Runnable{

	/** Outer instance */
	final AddNewDeviceActivityFetchDeviceListRunnable task;

	// ----------------------------------------  class AddNewDeviceActivityAddFailedRunnable  ----------------------------------------
	AddNewDeviceActivityAddFailedRunnable(AddNewDeviceActivityFetchDeviceListRunnable t){
		this.task = t;
	}

	//----------------------------------------  AddNewDeviceActivityAddFailedRunnable.run  ----------------------------------------
	@Override
	public void run(){
		task.activity.dismissProgress();
		task.activity.deviceIdInput.requestFocus();
		task.activity.showErrorDialog(task.activity.getString(R.string.add_camera_failed));
	    task.activity.resetState();
	}

}
