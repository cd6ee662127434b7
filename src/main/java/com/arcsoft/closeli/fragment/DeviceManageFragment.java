/*
 * Lists the names of the account's cameras and switches the list between plain rows and checkable
 * rows. The mode is kept in editMode, so setEditMode may run before the view exists, and
 * onCreateView then applies the stored mode. Each real change of mode goes to the callback the
 * host sets through setCallback; enable and disable are how the host switches it.
 */
package com.arcsoft.closeli.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The device management page: the account's cameras. The host's scene toggle switches its edit
 * mode, in which rows can be checked.
 */
public class DeviceManageFragment extends BaseFragment {
    private FragmentCallback callback;
    private boolean editMode;
    private ListView listView;

    @Override
    public String getPageName() {
        return "deviceManage";
    }

    @Override
    public Object getTitle() {
        return R.string.menu_device_manage;
    }

    public void setCallback(FragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setBackgroundResource(R.color.clr_camera_list_bg);
        List<String> names = new ArrayList<String>();
        // The names are read once, when the view is made, so cameras added later show only in a
        // new view.
        for (CameraInfo camera : CameraManager.getInstance().getCameras()) {
            names.add(camera.getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        applyEditMode();
        return listView;
    }

    public void setEditMode(boolean editMode) {
        // An unchanged mode returns here, so the callback hears only real changes.
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        applyEditMode();
        if (callback != null) {
            callback.onEditModeChanged(editMode);
        }
    }

    private void applyEditMode() {
        if (listView != null) {
            // Checks are cleared on each switch, so no row stays checked when edit mode ends or
            // starts again.
            listView.clearChoices();
            listView.setChoiceMode(editMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
            listView.invalidateViews();
        }
    }

    public void enable() {
        setEditMode(true);
    }

    public void disable() {
        setEditMode(false);
    }
}
