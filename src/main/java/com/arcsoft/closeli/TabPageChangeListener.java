package com.arcsoft.closeli;

import android.support.v4.view.ViewPager;

/** Follows the tab shown on the recordings screen: leaves edit mode and loads the new tab. */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final RecordedVideosWithModeActivity activity;

    TabPageChangeListener(RecordedVideosWithModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.editController.exitEditMode();
        activity.currentPage = position;
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
