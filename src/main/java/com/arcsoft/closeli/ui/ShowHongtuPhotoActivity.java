/*
 * Shows a list of photo URLs as pages of a ViewPager, with one inflated view per URL and each
 * title taken from the last part of its URL. The adapter gets the views and URLs, and a page
 * listener gets the activity. The first page shown is the one whose URL matches the
 * current-position extra.
 */
package com.arcsoft.closeli.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

import java.util.ArrayList;

/**
 * The cloud photos of a day (extras HongtuShowPhotoUrls, HongtuShowPhotoDate), one a page, from
 * the one at HongtuShowPhotoCurrentPosition on; the title shows the photo's name.
 */
public class ShowHongtuPhotoActivity extends BaseActivity {
    static final String TAG = "ShowHongtuPhotoActivity";
    TextView titleText;
    TextView pageText;
    ArrayList<String> photoUrls;
    /**
     * Filled in onCreate in step with photoUrls, so index i names photo i.
     */
    final ArrayList<String> photoTitles = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongtu_show_photo);
        titleText = (TextView) findViewById(R.id.activity_hongtu_show_photo_title);
        pageText = (TextView) findViewById(R.id.activity_hongtu_show_photo_page);
        // A missing extra becomes an empty list, so the loop and indexOf below still work and the
        // pager has no pages.
        photoUrls = getIntent().getStringArrayListExtra("com.privarex.privarex.HongtuShowPhotoUrls");
        if (photoUrls == null) {
            photoUrls = new ArrayList<String>();
        }
        ArrayList<View> views = new ArrayList<View>();
        for (String url : photoUrls) {
            // The title is the text after the last '/': "x/y.jpg" gives "y.jpg", and a URL with no
            // '/' is used whole, since lastIndexOf gives -1 and the substring starts at 0.
            photoTitles.add(url.substring(url.lastIndexOf('/') + 1));
            // One page view per URL in the same order, so views, photoUrls and photoTitles share
            // indexes.
            views.add(LayoutInflater.from(this).inflate(R.layout.activity_hongtu_show_photo_item, null));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.activity_hongtu_show_photo_pager);
        PhotoPageListener listener = new PhotoPageListener(this);
        pager.addOnPageChangeListener(listener);
        pager.setAdapter(new PhotoPagerAdapter(this, views, photoUrls));
        // The extra holds a URL, matched against the list. When it is missing or not found,
        // indexOf gives -1 and max turns that into page 0.
        int current = Math.max(0, photoUrls.indexOf(
                getIntent().getStringExtra("com.privarex.privarex.HongtuShowPhotoCurrentPosition")));
        pager.setCurrentItem(current);
        if (!photoUrls.isEmpty()) {
            // Called directly because setCurrentItem fires no page change when the item is already
            // current, as page 0 is. Skipped when there are no photos, since there is no page to
            // name.
            listener.onPageSelected(current);
        }
    }
}
