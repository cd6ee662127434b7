package com.arcsoft.closeli.fragment;

/**
 * The host of the main window's pages: told when a page is opened and when it is left.
 */
public interface FragmentVisibilityListener {
    void onShown(BaseFragment fragment);

    void onHidden(BaseFragment fragment);
}
