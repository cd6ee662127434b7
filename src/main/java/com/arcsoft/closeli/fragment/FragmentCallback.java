package com.arcsoft.closeli.fragment;

/**
 * Tells the host's scene toggle about the device page's edit mode.
 */
public interface FragmentCallback {
    void onEditModeChanged(boolean isEditMode);

    default void setChecked(boolean checked) {
        onEditModeChanged(checked);
    }

    default void setLabel(String label) {
    }
}
