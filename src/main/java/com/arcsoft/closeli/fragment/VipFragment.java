/*
 * A side-menu page that shows one line of text: the VIP section's string, which is also its title.
 * "vip_section" is the name the page reports.
 */
package com.arcsoft.closeli.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privarex.privarex.R;

/**
 * The VIP section of the side menu, listed for VIP accounts.
 */
public class VipFragment extends BaseFragment {
    @Override
    public String getPageName() {
        return "vip_section";
    }

    @Override
    public Object getTitle() {
        return R.string.menu_vip_section;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.simple_page, container, false);
        ((TextView) view.findViewById(R.id.simple_page_text)).setText(R.string.menu_vip_section);
        return view;
    }
}
