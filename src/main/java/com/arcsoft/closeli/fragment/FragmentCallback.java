package com.arcsoft.closeli.fragment;

/**
 * Tells the host's scene toggle about the device page's edit mode. A host implements either
 * onEditModeChanged or setChecked.
 */
public interface FragmentCallback {
    default void onEditModeChanged(boolean isEditMode) {
        setChecked(isEditMode);
    }

    default void setChecked(boolean checked) {
    }

    default void setLabel(String label) {
    }
}
