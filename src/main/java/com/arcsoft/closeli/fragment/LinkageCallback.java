package com.arcsoft.closeli.fragment;

/**
 * Tells the host's scene toggle whether the linkage scenes are on. A host implements either
 * onSceneStateAvailable or setChecked.
 */
public interface LinkageCallback {
    default void onSceneStateAvailable(boolean isOn) {
        setChecked(isOn);
    }

    default void setChecked(boolean checked) {
    }

    default void setLabel(String label) {
    }
}
