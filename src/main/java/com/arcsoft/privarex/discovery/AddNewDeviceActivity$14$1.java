package com.arcsoft.privarex.discovery;

import com.privarex.privarex.R;

/**
 * Failure path, posted through the handler so dialogs and views are touched on the main thread.
 */
class AddNewDeviceActivity$14$1 implements Runnable{

	/** Outer instance */
	final AddNewDeviceActivity$14 task;

	// ----------------------------------------  class AddNewDeviceActivity$14$1  ----------------------------------------
	AddNewDeviceActivity$14$1(AddNewDeviceActivity$14 t){
		this.task = t;
	}

	//----------------------------------------  AddNewDeviceActivity$14$1.run  ----------------------------------------
	@Override
	public void run(){
		task.activity.dismissProgress();
		task.activity.deviceIdInput.requestFocus();
		task.activity.showErrorDialog(task.activity.getString(R.string.add_camera_failed));
	    task.activity.resetState();
	}

}
