/*
 * Turns FragmentVisibilityListener callbacks into protected hooks with empty defaults, so a
 * subclass overrides only the visibility events it needs.
 */
package com.arcsoft.closeli.utils;

import com.arcsoft.closeli.fragment.BaseFragment;
import com.arcsoft.closeli.fragment.FragmentVisibilityListener;

public class FragmentListenerAdapter extends BaseActivity2 implements FragmentVisibilityListener {
    /**
     * The default does nothing.
     */
    protected void onFragmentShown(BaseFragment fragment) {
    }

    protected void onFragmentHidden(BaseFragment fragment) {
    }

    @Override
    public void onShown(BaseFragment fragment) {
        onFragmentShown(fragment);
    }

    @Override
    public void onHidden(BaseFragment fragment) {
        onFragmentHidden(fragment);
    }
}
