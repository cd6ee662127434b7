/*
 * Keeps the title and page counter of ShowHongtuPhotoActivity in step with the selected ViewPager
 * page; the scroll callbacks do nothing.
 */
package com.arcsoft.closeli.ui;

import android.support.v4.view.ViewPager;

import com.arcsoft.closeli.AppLog;

public class PhotoPageListener implements ViewPager.OnPageChangeListener {

	public PhotoPageListener(ShowHongtuPhotoActivity activit){
		this.activity = activit;
	}	
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int index, float locationOffset,
			int localOffsetPixels) {
			
	}

	@Override
	public void onPageSelected(int index) {
	    AppLog.debug(ShowHongtuPhotoActivity.TAG, "position is " + index) ;
	    activity.titleText.setText(activity.photoTitles.get(index));
	    // index is zero-based, so the third of five photos shows 3/5; photoTitles must hold an
	    // entry for every index.
	    String pageNo = (index + 1) + "/" + activity.photoUrls.size();
	    activity.pageText.setText(pageNo);
	}
	
	final ShowHongtuPhotoActivity activity ;

}
