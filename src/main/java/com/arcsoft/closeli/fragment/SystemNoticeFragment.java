/*
 * The system notice page shows its menu title as text. The page is padded at the top by the height
 * of the host's top bar.
 */
package com.arcsoft.closeli.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privarex.privarex.R;

/**
 * The system notice page of the side menu. It lies below the host's top bar.
 */
public class SystemNoticeFragment extends BaseFragment {
    private View topBar;

    @Override
    public String getPageName() {
        return "hemu_system_notice";
    }

    @Override
    public Object getTitle() {
        return R.string.menu_hemu_system_notice;
    }

    public void setTopBar(View topBar) {
        this.topBar = topBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_page, container, false);
        ((TextView) view.findViewById(R.id.simple_page_text)).setText(R.string.menu_hemu_system_notice);
        // The padding is taken once, at this point. A bar set later has no effect, and a bar that
        // has not yet been laid out reports height 0.
        if (topBar != null) {
            view.setPadding(0, topBar.getHeight(), 0, 0);
        }
        return view;
    }
}
