/*
 * Keeps MotionRegionActivity's region controls in step with SelectRegionView. moreText shows only
 * when exactly one rectangle exists. The delete button, and the reverse option where
 * AppConfig.supportReverseMask allows, show while a region exists.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.widget.RegionChangeListener;

class RegionChangeHandler implements RegionChangeListener {
	
	final MotionRegionActivity activity;
	
	RegionChangeHandler(MotionRegionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRectSizeChanged(int size) {
		if (size == 1) {
			activity.moreText.setVisibility(View.VISIBLE);
		} else {
			activity.moreText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onRegionChanged(boolean bHasRegion) {
		if (bHasRegion) {
			if(AppConfig.supportReverseMask)
				activity.reverseLayout.setVisibility(View.VISIBLE);
			activity.deleteButton.setVisibility(View.VISIBLE);
		} else {
			// When no region is flagged, the rectangle count decides, so the controls stay visible
			// while any rectangle remains.
			if (activity.regionView.getRectSize() == 0) {			
				activity.reverseLayout.setVisibility(View.GONE);;
				activity.deleteButton.setVisibility(View.GONE);
			} else {
				if(AppConfig.supportReverseMask)
					activity.reverseLayout.setVisibility(View.VISIBLE);
				activity.deleteButton.setVisibility(View.VISIBLE);
			}
		}
	}

}
