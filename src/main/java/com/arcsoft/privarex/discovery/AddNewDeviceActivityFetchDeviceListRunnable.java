/*
 * Finishes an add on a worker thread. It waits until the camera is reported online, looks the
 * device up in the purchased-device list, then broadcasts an AddCamera intent with its details and
 * closes the activity. If the list has no matching entry or anything throws, failure handling is
 * posted through the activity's handler to the main thread.
 */
package com.arcsoft.privarex.discovery;

import android.content.Intent;

import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.purchase.PurchaseApi;

import java.util.LinkedHashMap;

class AddNewDeviceActivityFetchDeviceListRunnable implements Runnable{
	
	final String deviceId;
	final String deviceName;

	/** Outer instance */
	final AddNewDeviceActivity activity;

	// ----------------------------------------  class AddNewDeviceActivityFetchDeviceListRunnable  ----------------------------------------
	AddNewDeviceActivityFetchDeviceListRunnable(AddNewDeviceActivity activity, String deviceId, String deviceName){
		this.activity = activity;
		this.deviceId = deviceId;
		this.deviceName = deviceName;
	}

	//----------------------------------------  AddNewDeviceActivityFetchDeviceListRunnable.run  ----------------------------------------
	@Override
	public void run(){
		try {
			// waiting for online message
			synchronized(activity.waitLock) {
				// The wait is skipped when the account check was skipped or the online message
				// already came. Otherwise it lasts until deviceListener notifies or 300000 ms
				// (five minutes) pass, and the run continues either way.
				if (!activity.accountCheckSkipped && !activity.onlineNotified) {
					AppLog.info("AddNewDeviceActivity", "start waiting online or xmpp message");
					activity.waitLock.wait(5*60*1000);
				}
			}
			boolean sent = false;
			LinkedHashMap<String, DeviceInfo> devices = PurchaseApi.getDeviceList(true);
			if (devices != null) {
				for (DeviceInfo info : devices.values()) {
					// Matches by id, ignoring case; the first match is sent and ends the run.
					if (info != null && deviceId.equalsIgnoreCase(info.sDeviceID)) {
						Intent it = new Intent("com.privarex.privarex.AddCamera");
						it.putExtra("com.privarex.privarex.src", info.sDeviceID);
						it.putExtra("com.privarex.privarex.Title", info.sDeviceName);
						it.putExtra("com.privarex.privarex.did", info.sDid);
						it.putExtra("com.privarex.privarex.feature", info.sComment);
						it.putExtra("com.privarex.privarex.DvrServiceId", info.iServiceID);
						it.putExtra("com.privarex.privarex.DvrServiceName", info.sServiceName);
						it.putExtra("com.privarex.privarex.DvrStatus", info.iStatus);
						it.putExtra("com.privarex.privarex.ConfigResult", true);
						activity.sendBroadcast(it);
						if (!activity.finishing) {
							activity.finishing = true;
							activity.finish();
						}
						sent = true;
						break;
					}
				}
				// A list with no match falls through to the failure post below, as does an
				// exception, including an interrupted wait.
				if (sent)
			        return;
			} else {
				// no device list available, add the camera with the given id and name
				Intent it = new Intent("com.privarex.privarex.AddCamera");
				it.putExtra("com.privarex.privarex.src", deviceId);
				it.putExtra("com.privarex.privarex.Title", deviceName);
				it.putExtra("com.privarex.privarex.ConfigResult", true);
				activity.sendBroadcast(it);
				if (!activity.finishing) {
					activity.finishing = true;
					activity.finish();
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// device not found in the list or an error occurred
		activity.handler.post(new AddNewDeviceActivityAddFailedRunnable(this));
	}

}
