package com.arcsoft.closeli.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * A page of the main window. The host shows it through open() and returns home when it is left.
 */
public class BaseFragment extends Fragment {
    protected Activity activity;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    /** The menu key of this page. */
    public String getPageName() {
        return "";
    }

    /** A string resource id (Integer) or the text of the top bar title. */
    public Object getTitle() {
        return "";
    }

    public void open(FragmentVisibilityListener listener) {
        listener.onShown(this);
        onShow();
    }

    /**
     * Called with false when another page replaces this one; true leaves this page for home.
     */
    public void setActive(FragmentVisibilityListener listener, boolean backToHome) {
        if (backToHome) {
            exitFragment(listener, true);
        } else {
            leave();
        }
    }

    /** Leaves this page; the listener, when notify is set, returns to the home page. */
    public void exitFragment(FragmentVisibilityListener listener, boolean notify) {
        leave();
        if (notify && listener != null) {
            listener.onHidden(this);
        }
    }

    private void leave() {
        onHide();
        unregisterLogoutReceiver();
    }

    /** The page has been opened. */
    protected void onShow() {
    }

    /** The page is being left. */
    protected void onHide() {
    }

    /** The page is being left: a page that listens for the logout broadcasts stops here. */
    protected void unregisterLogoutReceiver() {
    }

    /** Back leaves the page; pages with their own back handling override this. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        exitFragment((FragmentVisibilityListener) getActivity(), true);
        return true;
    }

    public void onNewIntent(Intent intent) {
    }
}
