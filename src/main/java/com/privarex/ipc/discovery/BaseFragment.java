/*
 * Holds what each add-camera page needs: its root view, its activity and context, and the
 * navigator that moves between pages. The navigator may be set up front by the pager adapter. If
 * it is still null, it is taken from an AddCameraActivity host the first time getController runs.
 */
package com.privarex.ipc.discovery;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A page of the add-camera flow: its type is its tag in AddCameraActivity's pager.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected Activity activity;
    protected Context context;
    private FragmentNavigator navigator;

    public abstract String getType();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
        this.context = context;
    }

    public void setNavigator(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

    public FragmentNavigator getController() {
        // Once found, the navigator is kept, so later calls skip the lookup; with none set and a
        // host of another type this returns null.
        if (navigator == null && getActivity() instanceof AddCameraActivity) {
            navigator = ((AddCameraActivity) getActivity()).navigator;
        }
        return navigator;
    }

    public FragmentNavigator getAddInfo() {
        return getController();
    }

    public View findViewById(int id) {
        // Returns null before rootView is assigned in onCreateView, instead of failing.
        return rootView == null ? null : rootView.findViewById(id);
    }
}
