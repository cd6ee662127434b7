/*
 * Handles the PurchaseApi reply to saveRegions. The progress dialog closes for any reply. Only a
 * reply from this camera with 1793 and 56 acts: result 0 finishes with the region list, and any
 * other result clears it and shows a toast.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class PurchaseMotionCallback implements PurchaseCallback {
	
	final MotionRegionActivity activity;
	
	PurchaseMotionCallback(MotionRegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String from, int msgType, int cmdType, Object data,
			int result) {
		activity.dismissProgress();
		if (activity.camera.getSrcId().equalsIgnoreCase(from) 
				&& msgType == 1793
				&& cmdType == 56) {
			if (result == 0) {
				activity.buildResult();
				activity.finish();
			} else {
				activity.motionRegions.clear();
				ScreenUtils.showToast(activity, R.string.setting_failed);
			}
		}
	}

}
