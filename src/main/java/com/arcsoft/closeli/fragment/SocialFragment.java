/*
 * The social network page shows its menu title as text and keeps its root view in a field until
 * release clears it.
 */
package com.arcsoft.closeli.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privarex.privarex.R;

/**
 * The social network page of the side menu.
 */
public class SocialFragment extends BaseFragment {
    private View rootView;

    @Override
    public String getPageName() {
        return "socialnetwork";
    }

    @Override
    public Object getTitle() {
        return R.string.menu_socialnetwork;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call replaces the view kept before, so the field always holds the latest view made.
        rootView = inflater.inflate(R.layout.simple_page, container, false);
        ((TextView) rootView.findViewById(R.id.simple_page_text)).setText(R.string.menu_socialnetwork);
        return rootView;
    }

    /** Drops the page's view when the main window goes. */
    public void release() {
        rootView = null;
    }
}
