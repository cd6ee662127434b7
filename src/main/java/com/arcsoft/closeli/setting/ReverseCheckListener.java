/*
 * Copies the reverse checkbox into MotionRegionActivity.reverseMask and redraws the region view
 * with MASKREV when checked and MASK when not. A toggle therefore always leaves a mask mode, never
 * NONE.
 */
package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

import com.arcsoft.closeli.widget.MaskMode;

class ReverseCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final MotionRegionActivity activity;
	
	ReverseCheckListener(MotionRegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.reverseMask = isChecked;
		if(activity.regionView != null) {
			activity.regionView.setDrawMaskMode(activity.reverseMask ? MaskMode.MASKREV : MaskMode.MASK);
			activity.regionView.invalidate();
		}
	}

}
