/*
 * Feeds a ViewPager one page, a WebView that loads the camera's purchase URL; the page is built
 * when the pager asks for it and removed when the pager drops it.
 */
package com.arcsoft.closeli.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.arcsoft.closeli.MediaPlayerController;
import com.arcsoft.closeli.data.CameraInfo;

/** The pages under the player: the camera's service page. */
public class PlayerPagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final CameraInfo cameraInfo;

    public PlayerPagerAdapter(Activity activity, MediaPlayerController controller, CameraInfo cameraInfo) {
        this.activity = activity;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public int getCount() {
        // One page only, so the position passed to the item methods goes unused.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object that instantiateItem returns, so an identity
        // check matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh WebView each time the page is built; destroyItem only takes it out of the
        // container.
        WebView page = new WebView(activity);
        page.loadUrl(cameraInfo.getPurchaseUrl());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
