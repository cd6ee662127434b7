/*
 * The feedback page shows only its menu title as text, in the shared simple page layout.
 */
package com.arcsoft.closeli.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privarex.privarex.R;

/**
 * The feedback page of the side menu.
 */
public class FeedbackFragment extends BaseFragment {
    @Override
    public String getPageName() {
        return "feedback";
    }

    @Override
    public Object getTitle() {
        return R.string.menu_feedback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment framework adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.simple_page, container, false);
        ((TextView) view.findViewById(R.id.simple_page_text)).setText(R.string.menu_feedback);
        return view;
    }
}
