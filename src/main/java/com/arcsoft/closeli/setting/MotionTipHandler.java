/*
 * Applies the choice made in MotionTipDialog to MotionRegionActivity. Full screen draws no mask
 * and sets regionMode 1; region mode draws MASK or MASKREV according to reverseMask and sets
 * regionMode 2. Every choice hides the dialog rather than dismissing it, so showMotionTip can show
 * it again.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.widget.MaskMode;
import com.arcsoft.closeli.widget.MotionTipDialog;
import com.arcsoft.closeli.widget.MotionTipListener;

class MotionTipHandler implements MotionTipListener {
	
	final MotionRegionActivity activity;
	
	MotionTipHandler(MotionRegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFullScreenSelected(MotionTipDialog dialog) {
		activity.motionTipDialog.hide();
		
		activity.regionView.setDrawMaskMode(MaskMode.NONE);
		activity.regionView.invalidate();
		
		activity.dragTip.setVisibility(View.INVISIBLE);
		activity.reverseLayout.setVisibility(View.GONE);
		activity.deleteButton.setVisibility(View.GONE);		
		
		activity.regionMode = 1;
	}

	@Override
	public void onRegionModeSelected(MotionTipDialog dialog) {
		activity.motionTipDialog.hide();
		
		activity.regionView.setDrawMaskMode(activity.reverseMask ? MaskMode.MASKREV : MaskMode.MASK);
		activity.regionView.invalidate();
		
		activity.dragTip.setVisibility(View.VISIBLE);
		// With no rectangle drawn there is nothing to reverse or delete, so both controls stay
		// hidden. The reverse option also needs AppConfig.supportReverseMask.
		if (activity.regionView.getRectSize() == 0) {			
			activity.reverseLayout.setVisibility(View.GONE);;
			activity.deleteButton.setVisibility(View.GONE);
		} else {
			if(AppConfig.supportReverseMask)
				activity.reverseLayout.setVisibility(View.VISIBLE);
			activity.deleteButton.setVisibility(View.VISIBLE);
		}
		
		activity.regionMode = 2;
	}

	@Override
	public void onCancelled(MotionTipDialog dialog) {
		activity.motionTipDialog.hide();
	}

}
