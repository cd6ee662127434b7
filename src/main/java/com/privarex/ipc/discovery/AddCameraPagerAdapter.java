/*
 * Builds the add-camera pager's pages from the activity's tag list and keeps each page the pager
 * instantiates, so the activity can reach a live page by its position. getItem maps a tag to a
 * page class, with any unlisted tag becoming a PrepareFragment that carries the tag as its type.
 * It also wires in the navigator, activity and context before the page is attached.
 * instantiateItem records whatever the base class returns, which may be a fragment the
 * FragmentManager already held rather than a fresh getItem result.
 */
package com.privarex.ipc.discovery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * One page per tag of AddCameraActivity.fragmentTags, in that order; every page gets the
 * activity's navigator.
 */
class AddCameraPagerAdapter extends FragmentPagerAdapter {
    private final AddCameraActivity activity;
    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    AddCameraPagerAdapter(AddCameraActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is read from fragmentTags on each call, so the page count always follows that
        // list.
        return activity.fragmentTags.size();
    }

    @Override
    public Fragment getItem(int position) {
        String tag = activity.fragmentTags.get(position);
        BaseFragment fragment;
        if ("qrcode".equals(tag)) {
            fragment = new QrcodeFragment();
        } else if ("waiting".equals(tag)) {
            fragment = new WaitingFragment();
        } else if ("result".equals(tag)) {
            fragment = new ResultFragment();
        } else if ("wire".equals(tag)) {
            fragment = new SmartConfigFragment();
        } else {
            // Any other tag, such as "prepare" or "input_wifi", becomes a PrepareFragment whose
            // getType returns that same tag.
            fragment = PrepareFragment.newInstance(tag);
        }
        fragment.setNavigator(activity.navigator);
        // a page far from the current one is shown before it is attached
        fragment.activity = activity;
        fragment.context = activity;
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The map fills only as pages are instantiated, so getFragment returns null for a position
        // the pager has not created yet.
        fragments.put(position, fragment);
        return fragment;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
