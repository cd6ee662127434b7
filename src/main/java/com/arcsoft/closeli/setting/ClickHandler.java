/*
 * Routes taps on the night-vision screen to NightVisionSensitivityFragment. Each status row
 * submits command 21 through submitChange with its own status value: off 0, on 1, auto 2.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

import com.privarex.privarex.R;

/**
 * Title returns the result. The off, on and auto rows exist only in the non-Privarex layout.
 */
class ClickHandler implements View.OnClickListener {
	
	final NightVisionSensitivityFragment fragment;
	
	ClickHandler(NightVisionSensitivityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sensitive_tv_title) {
			fragment.returnResult();
		} else if (v.getId() == R.id.night_vision_tv_off) {
			// A row that already matches the current status sends nothing, so tapping the selected
			// row makes no request.
			if (fragment.nightVisionStatus != 0) {
				fragment.submitChange(21,
						0);
			}
		} else if (v.getId() == R.id.night_vision_tv_on) {
			if (fragment.nightVisionStatus != 1) {
				fragment.submitChange(21,
						1);
			}
		} else if (v.getId() == R.id.night_vision_tv_auto) {
			if (fragment.nightVisionStatus != 2) {
				fragment.submitChange(21,
						2);
			}
		}
	}

}
