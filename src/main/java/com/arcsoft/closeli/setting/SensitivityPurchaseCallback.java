/*
 * Completes a submitChange for NightVisionSensitivityFragment once PurchaseApi replies. Replies
 * for another camera, or arriving after isClosed reports true, are ignored. Success stores the
 * values; failure reverts them, shows a toast and resets the control.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class SensitivityPurchaseCallback implements PurchaseCallback {
	
	final NightVisionSensitivityFragment fragment;
	
	SensitivityPurchaseCallback(NightVisionSensitivityFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(String from, int msgType, int cmdType, Object data,
			int result) {
		if (fragment.camera.getSrcId().equalsIgnoreCase(from) && !fragment.isClosed()) {
			fragment.submitChangeDone();
			if (result == 0) {
				if (cmdType == 21) {
					// Without waitForServer, applyChange has already applied the status, so only
					// the waiting mode sets it here.
					if (AppConfig.waitForServer) {
						fragment.nightVisionStatus = (Integer) data;
						fragment.updateUi();
					}
				} else if (cmdType == 73) {
					int[] params = (int[]) data;
					if (params.length == 1) {			
						fragment.sensitivityLevel = params[0];
					} else {
						fragment.openValue = params[0];
						fragment.closeValue = params[1];
					}
				}
			} else {
				// In waitForServer mode nothing was applied, so only the immediate mode has
				// something to revert.
				if (!AppConfig.waitForServer) {
					fragment.revertChange(cmdType, data);
				}
				ScreenUtils.showToast(fragment.context, R.string.setting_failed);
				if (cmdType == 21) {
					if(ProductType.Privarex == AppConfig.productType) {
						// The Privarex switch is set to the opposite of the requested status.
						if(Integer.valueOf(data.toString()) == 1) {							
							fragment.onOffSwitch.setChecked(false, false);
						} else if(Integer.valueOf(data.toString()) == 0){
							fragment.onOffSwitch.setChecked(true, false);
						}
					}
				} else if(cmdType == 73) {
					// The seek bar returns to the position for the current openValue, or for
					// sensitivityLevel in single-level mode.
					fragment.sensitivitySeekBar.setProgress(fragment.levelToPercent(fragment.openValue));
				}

			}
		}
	}
}
