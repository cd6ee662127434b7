/*
 * Handles the XMPP reply to saveRegions like PurchaseMotionCallback, reading command, subcommand
 * and result code from XmppResult. The progress dialog always closes. Only a matching 1793 and 56
 * reply from this camera finishes on code 0, or otherwise clears the list and shows a toast.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.privarex.privarex.R;

class XmppMotionCallback implements XmppCallback {
	
	final MotionRegionActivity activity;
	
	XmppMotionCallback(MotionRegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String from, XmppMessage msg, XmppResult result) {
		activity.dismissProgress();
		if (activity.camera.getSrcId().equalsIgnoreCase(from) 
				&& result.getCommand() == 1793
				&& result.getSubCommand() == 56) {
			if (result.getResultCode() == 0) {
				activity.buildResult();
				activity.finish();
			} else {
				activity.motionRegions.clear();
				ScreenUtils.showToast(activity, R.string.setting_failed);
			}
		}
	}

}
