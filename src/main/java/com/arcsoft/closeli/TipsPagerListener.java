/*
 * Page-change listener that writes true under DisplayH5PageTips in the GeneralInfo secure
 * preferences whenever any page is selected. Its scroll callbacks do nothing.
 */
package com.arcsoft.closeli;

import android.support.v4.view.ViewPager;

import com.arcsoft.closeli.utils.SecurePreferences;

class TipsPagerListener implements ViewPager.OnPageChangeListener {
    final MediaPlayerController controller;

    TipsPagerListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void onPageSelected(int i) {
        SecurePreferences.open(this.controller.activity, "GeneralInfo").putBoolean("DisplayH5PageTips", true);
    }

    public void onPageScrolled(int i, float f, int i2) {
    }

    public void onPageScrollStateChanged(int i) {
    }
}
