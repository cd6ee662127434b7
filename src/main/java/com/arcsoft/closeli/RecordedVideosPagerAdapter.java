/*
 * Adapts a fixed list of recorded-video pages to a view pager: each position's page supplies its
 * title and view, which is added to the container when the pager asks and removed when it lets go.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.closeli.ui.RecordedVideoPage;

import java.util.List;

/** The tabs of the recordings screen, one page each. */
public class RecordedVideosPagerAdapter extends PagerAdapter {
    /**
     * The list is kept as passed in, so its order is the tab order.
     */
    private final List<RecordedVideoPage> pages;

    public RecordedVideosPagerAdapter(Activity activity, List<RecordedVideoPage> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page's view itself is the pager's item key, so an identity check is enough.
        return view == object;
    }

    /** Loads every page's videos again. */
    public void refresh() {
        for (RecordedVideoPage page : pages) {
            page.onPageResume();
        }
        notifyDataSetChanged();
    }

    /**
     * Releases every page; the adapter still holds the list afterward.
     */
    public void release() {
        for (RecordedVideoPage page : pages) {
            page.release();
        }
    }
}
